package com.velvabex.admanager;

import android.app.Activity;
import android.util.Log;

import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.admanager.model.AdPlatform;

// Stand-in for the ad SDK, with no ad network: videos play at once, other ads log what they were asked.
public class AdManager {
  private static final AdManager instance = new AdManager();
  private final BaseAdSdk oppoAdSdk = new BaseAdSdk();

  public static AdManager getInstance() {
    return instance;
  }

  public boolean isRewardVideoAdReady() {
    return true;
  }

  public void showInterstitialAd(Activity activity) {
    Log.d("AdManager", "showInterstitialAd");
  }

  public void hideBanner() {
    Log.d("AdManager", "hideBanner");
  }

  public void showFullScreenVideoAd(Activity activity, BaseFullScreenVideoAd.AdListener listener) {
    listener.onShow(0);
    listener.onClose(0);
  }

  public void showRewardVideoAd(Activity activity, BaseRewardVideoAd.AdListener listener) {
    listener.onShow();
    listener.onClose(true, true, 0, "", 0);
  }

  public void showNativeAd(Activity activity, int x, int y, int width, int height) {
    Log.d("AdManager", "showNativeAd " + x + " " + y + " " + width + " " + height);
  }

  public void hideNativeAd() {
    Log.d("AdManager", "hideNativeAd");
  }

  public BaseAdSdk getAdSdk(AdPlatform platform) {
    return platform == AdPlatform.Oppo ? oppoAdSdk : null;
  }
}
