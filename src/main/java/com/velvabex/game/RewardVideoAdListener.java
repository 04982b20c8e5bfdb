/*
 * Turns reward-video results into one JSON payload that is sent twice: to the JS callback named by
 * callbackKey, and to Unity with showCallback as the game object and callbackKey as the method.
 * onError reports errorCode 1 with the message and shows a toast. onClose reports shown, reward,
 * errorCode, errorMsg and ecpm, records a purchase when rewarded, and shows a toast when nothing
 * was shown.
 */
package com.velvabex.game;

import com.velvabex.admanager.ad.BaseRewardVideoAd;
import com.velvabex.adtracking.AdTracking;
import com.velvabex.gameenginehelper.GameEngineHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RewardVideoAdListener implements BaseRewardVideoAd.AdListener {

  /**
   * Used both as the JS callback key and as the Unity method name.
   */
  final String callbackKey;
  final String showCallback;

  RewardVideoAdListener(String callbackKey, String showCallback) {
    this.callbackKey = callbackKey;
    this.showCallback = showCallback;
  }

  @Override
  public void onLoad() {

  }

  @Override
  public void onShow() {

  }

  @Override
  public void onError(String error) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("errorCode", 1);
      jsonObject.put("errorMsg", error);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Proxy.callJSCallback(callbackKey, new Object[]{jsonObject});
    GameEngineHelper.sendUnityMessage(showCallback, callbackKey, jsonObject.toString());

    Proxy.showToast("暂时没有合适的广告，请稍后再试");
  }

  @Override
  public void onClose(boolean shown, boolean reward, int errorCode, String errorMsg, int ecpm) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("shown", shown);
      jsonObject.put("reward", reward);
      jsonObject.put("errorCode", errorCode);
      jsonObject.put("errorMsg", errorMsg);
      jsonObject.put("ecpm", ecpm);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Proxy.callJSCallback(callbackKey, new Object[]{jsonObject});
    GameEngineHelper.sendUnityMessage(showCallback, callbackKey, jsonObject.toString());
    if (reward) {
      AdTracking.reportPurchase("Video", true);
    }
    if (!shown) {
      Proxy.showToast("暂无合适的广告，请稍后再试");
    }
  }
}
