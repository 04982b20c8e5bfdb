package com.velvabex.admanager.ad;

// Stand-in for the ad SDK's full-screen video: only its listener is called.
public abstract class BaseFullScreenVideoAd {
  public interface AdListener {
    void onShow(int ecpm);

    void onClick();

    void onClose(int ecpm);

    void onSkipped();
  }
}
