package com.velvabex.admanager.model;

// Stand-in for the ad SDK's platforms.
public enum AdPlatform {
  Oppo
}
