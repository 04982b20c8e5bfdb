package com.velvabex.admanager.ad;

// Stand-in for the ad SDK's reward video: only its listener is called.
public abstract class BaseRewardVideoAd {
  public interface AdListener {
    void onLoad();

    void onShow();

    void onError(String error);

    void onClose(boolean shown, boolean reward, int errorCode, String errorMsg, int ecpm);
  }
}
