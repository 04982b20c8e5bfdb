/*
 * Static bridge that the game engine calls into. Unity-facing methods reply through
 * GameEngineHelper.sendUnityMessage with a game object and a method name. JS-facing methods reply
 * through callJSCallback, which builds a velvabex_android_proxy.callCallback call and runs it with
 * GameEngineHelper.runJSCode. Most methods use GameEngineHelper.getGameActivity(), so the game
 * activity must exist before they are called. Values such as the OpenId, channel and app name are
 * read from KConfig at call time. Ads go to the AdManager singleton, and RewardVideoAdListener and
 * FullScreenVideoShowListener turn ad events into engine callbacks.
 */
package com.velvabex.game;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.velvabex.admanager.AdManager;
import com.velvabex.admanager.BaseAdSdk;
import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.admanager.model.AdPlatform;
import com.velvabex.adtracking.AdTracking;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.gamelauncher.KApplication;
import com.velvabex.gamelauncher.PlayerCheck;
import com.velvabex.kutils.KConfig;
import com.velvabex.logutils.KLog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings(
    "unused")
public class Proxy {
  /**
   * Replies to Unity with the stored OpenId, or an empty string when none is set. If the splash
   * has not yet been shown, the reply waits for the splash listener, so the OpenId is read when
   * the splash finishes rather than now.
   */
  public static void login(String gameObj, String callback) {
    KLog.d("Proxy", "unity login %s %s", gameObj, callback);
    if (KApplication.isSplashShown()) {
      GameEngineHelper.sendUnityMessage(gameObj, callback, KConfig.getString("OpenId", ""));
    } else {
      KApplication.setSplashListener(() -> GameEngineHelper.sendUnityMessage(gameObj, callback, KConfig.getString("OpenId", "")));
    }
  }

  /**
   * JS variant. The check runs on the Timer's own thread, and the first check happens with no
   * delay. successKey receives {"code": openId}, then completeKey is called with no arguments.
   */
  public static void login(String successKey, String failKey, String completeKey) {
    Timer timer = new Timer();
    // Polls once per second until an OpenId is available, then reports it and stops.
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        String openId = KConfig.getString("OpenId", "");
        if (!openId.equals("")) {
          JSONObject jsonObject = new JSONObject();
          try {
            // The JSONObject is later appended through toString, so JS receives an object literal
            // such as {"code":"abc"} rather than a quoted string.
            jsonObject.put("code", openId);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          Proxy.callJSCallback(successKey, new Object[]{jsonObject});
          Proxy.callJSCallback(completeKey, new Object[0]);
          timer.cancel();
        }
      }
    }, 0L, 1000L);
  }

  public static void getWeChatOpenId(String appId, String secret) {
  }

  public static void getWeChatOpenId(String gameObj) {
  }

  /**
   * Sends Unity the display size in pixels as JSON, for example {"height":2340,"width":1080}.
   */
  public static void getScreenSize(String gameObj, String callback) {
    JSONObject jsonObject = new JSONObject();
    try {
      DisplayMetrics displayMetrics = GameEngineHelper.getGameActivity().getResources().getDisplayMetrics();
      int width = displayMetrics.widthPixels;
      int height = displayMetrics.heightPixels;
      jsonObject.put("height", height);
      jsonObject.put("width", width);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    GameEngineHelper.sendUnityMessage(gameObj, callback, jsonObject.toString());
  }

  /**
   * Does nothing when there is no game activity. Confirming finishes every activity in the task
   * and then ends the process with System.exit(0); the cancel listener takes no action of its own.
   */
  public static void exitApplication() {
    if (GameEngineHelper.getGameActivity() != null) {
      MessageDialog.build()
          .setTitle("提示")
          .setMessage("退出游戏？")
          .setOkButton("退出游戏")
          .setCancelButton("继续游戏")
          .setOkButton((dialog, v) -> {
            GameEngineHelper.getGameActivity().finishAffinity();
            System.exit(0);
            return false;
          })
          .setCancelButton((dialog, v) -> {
            return false;
          })
          .show();
    }
  }

  /**
   * Uses a fixed 15 ms pulse, while vibrateLong goes through vibrate with 400 ms.
   */
  public static void vibrateShort() {
    Vibrator v = (Vibrator) GameEngineHelper.getGameActivity().getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(15);
  }

  public static void vibrateLong() {
    vibrate(400);
  }

  public static void vibrate(int milliseconds) {
    Vibrator v = (Vibrator) GameEngineHelper.getGameActivity().getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(milliseconds);
  }

  /**
   * Runs on the UI thread. Text starting with "{" is parsed as JSON and only its "title" field is
   * shown, so {"title":"Saved"} shows Saved. Malformed JSON or a missing title shows nothing, and
   * any other text is shown as given.
   */
  public static void showToast(String text) {
    GameEngineHelper.getGameActivity().runOnUiThread(() -> {
      if (text.startsWith("{")) {
        try {
          JSONObject jsonObject = new JSONObject(text);
          String title = jsonObject.getString("title");
          // The caller is already on the UI thread, so this runs at once rather than switching
          // threads.
          GameEngineHelper.getGameActivity().runOnUiThread(() -> {
            Toast toast = Toast.makeText(GameEngineHelper.getGameActivity(), null, Toast.LENGTH_SHORT);
            toast.setText(title);
            toast.show();
          });
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else {
        Toast toast = Toast.makeText(GameEngineHelper.getGameActivity(), null, Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
      }
    });
  }

  public static void showLoading(String text) {
    WaitDialog.show(text);
  }

  /**
   * Only sets the Unity-loaded flag in KApplication; no view is dismissed here.
   */
  public static void hideSplashLoading() {
    KLog.d("Proxy", "hideSplashLoading");
    KApplication.setUnityGameLoaded(true);
  }

  public static void hideLoading() {
    WaitDialog.dismiss();
  }

  /**
   * Returns device info as a JSON string. Window size equals the full screen size, pixelRatio and
   * statusBarHeight are fixed, and version is the numeric API level from Build.VERSION.SDK_INT.
   */
  public static String getSystemInfoSync() {
    JSONObject jsonObject = new JSONObject();
    try {
      DisplayMetrics displayMetrics = GameEngineHelper.getGameActivity().getResources().getDisplayMetrics();
      int width = displayMetrics.widthPixels;
      int height = displayMetrics.heightPixels;
      jsonObject.put("SDKVersion", "1.0.0");
      jsonObject.put("brand", Build.BRAND);
      jsonObject.put("model", Build.MODEL);
      jsonObject.put("pixelRatio", 1);
      jsonObject.put("platform", "Android");
      jsonObject.put("screenHeight", height);
      jsonObject.put("screenWidth", width);
      jsonObject.put("statusBarHeight", 0);
      jsonObject.put("system", "Android");
      jsonObject.put("version", Build.VERSION.SDK_INT);
      jsonObject.put("windowHeight", height);
      jsonObject.put("windowWidth", width);
      jsonObject.put("appName", KConfig.getString("AppName", ""));
      jsonObject.put("distributionChannel", KConfig.getString("DistributionChannel", ""));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  /**
   * The channel is stored under a key read from the GameChannelKey setting. With key "ch" and
   * Channel "xyz", the result is
   * {"query":{"ch":"xyz","appId":...,"distributionChannel":...},"scene":0}.
   */
  public static String getLaunchOptionsSync() {
    JSONObject jsonObject = new JSONObject();
    try {
      JSONObject query = new JSONObject();
      query.put(KConfig.getString("GameChannelKey", ""), KConfig.getString("Channel", ""));
      query.put("appId", KConfig.getAppId());
      query.put("distributionChannel", KConfig.getString("DistributionChannel", ""));
      jsonObject.put("query", query);
      jsonObject.put("scene", 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject.toString();
  }

  public static String getPackageName() {
    return KConfig.getString("AppPackageName", "");
  }

  public static void jumpLeisureSubject() {
    KLog.d("Proxy", "jumpLeisureSubject");
    KApplication.jumpLeisureSubject();
  }

  public static void reportKeyAction(String actionName) {
    AdTracking.reportKeyAction(actionName);
  }

  public static void reportKeyAction() {
    AdTracking.reportKeyAction("");
  }

  /**
   * Stores the id and signs it in to analytics before the Tencent report and the player check.
   * TencentAdSDK is reached by reflection and invoked as a static no-argument method, hence the
   * null target. A missing class or method is only printed, and the player check still runs.
   */
  public static void setUserId(String userId) {
    KLog.d("Proxy", "setUserId:" + userId);
    KConfig.setString("UserId", userId);
    MobclickAgent.onProfileSignIn(userId);
    try {
      Class<?> tencentAdSdk = Class.forName("com.velvabex.tencentad.TencentAdSDK");
      Method method = tencentAdSdk.getMethod("ReportGDTAction");
      method.invoke(null);
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      e.printStackTrace();
    }
    PlayerCheck.checkPlayerID(GameEngineHelper.getGameActivity(), userId);
  }

  public static boolean isRewardVideoAdReady() {
    return AdManager.getInstance().isRewardVideoAdReady();
  }

  public static void showInterstitialAd() {
    AdManager.getInstance().showInterstitialAd(GameEngineHelper.getGameActivity());
  }

  public static void showBannerAd(int x, int y, int width, int height) {
  }

  public static void showBanner(int x, int y, int width, int height) {
  }

  public static void showBanner(String json) {
  }

  public static void hideBanner() {
    AdManager.getInstance().hideBanner();
  }

  /**
   * Sends the JS callback a fixed successful, rewarded result without showing any ad, using the
   * same fields that RewardVideoAdListener.onClose sends.
   */
  public static void VideoSuccess(String callBack) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("shown", true);
      jsonObject.put("reward", true);
      jsonObject.put("errorCode", 0);
      jsonObject.put("errorMsg", "");
      jsonObject.put("ecpm", 200);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    callJSCallback(callBack, new Object[]{jsonObject});
  }

  /**
   * rewardInfo becomes the listener's showCallback, which the listener uses as the Unity game
   * object name. callBack serves as both the JS callback key and the Unity method name.
   */
  public static void showRewardVideoAd(String rewardInfo, String callBack) {
    AdManager.getInstance().showRewardVideoAd(GameEngineHelper.getGameActivity(), new RewardVideoAdListener(callBack, rewardInfo));
  }

  /**
   * Unity variant that reports only on close, sending {"ecpm":N}. An ecpm of -9999 sends no
   * message, so Unity gets no reply in that case.
   */
  public static void showFullScreenVideoAd(String gameObj, String callback) {
    AdManager.getInstance().showFullScreenVideoAd(GameEngineHelper.getGameActivity(), new BaseFullScreenVideoAd.AdListener() {
      @Override
      public void onShow(int ecpm) {
      }

      @Override
      public void onClick() {
      }

      @Override
      @SuppressLint("DefaultLocale")
      public void onClose(int ecpm) {
        if (ecpm != -9999) {
          GameEngineHelper.sendUnityMessage(gameObj, callback, String.format("{\"ecpm\":%d}", ecpm));
        }
      }

      @Override
      public void onSkipped() {
      }
    });
  }

  /**
   * JS variant; FullScreenVideoShowListener reports the ecpm when the ad shows instead of when it
   * closes.
   */
  public static void showFullScreenVideoAd() {
    AdManager.getInstance().showFullScreenVideoAd(GameEngineHelper.getGameActivity(), new FullScreenVideoShowListener());
  }

  /**
   * Returns "" when there is no clip, the clip is empty, or its first item holds no text. toString
   * turns styled text into plain text.
   */
  public static String getClipboardData() {
    ClipboardManager clipboard = (ClipboardManager) GameEngineHelper.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = clipboard.getPrimaryClip();
    if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
      return clip.getItemAt(0).getText().toString();
    }
    return "";
  }

  /**
   * Replaces the primary clip with a plain-text clip labelled "simple text".
   */
  public static void setClipboardData(String data) {
    ClipboardManager clipboard = (ClipboardManager) GameEngineHelper.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("simple text", data);
    clipboard.setPrimaryClip(clip);
  }

  /**
   * The JS callback gets (true,false) on confirm and (false,true) on cancel, as in
   * velvabex_android_proxy.callCallback("k",true,false). Labels and click listeners are set
   * through separate overloads. An empty cancelText makes the dialog non-cancelable.
   */
  public static void showModal(String title,
                               String content,
                               String confirmText,
                               String cancelText,
                               String callback) {
    KLog.d("Proxy", "showModal " + content);

    MessageDialog.build()
        .setTitle(title)
        .setMessage(content)
        .setOkButton(confirmText)
        .setCancelButton(cancelText)
        .setOkButton((dialog, v) -> {
          callJSCallback(callback, new Object[]{Boolean.TRUE, Boolean.FALSE});
          return false;
        })
        .setCancelButton((dialog, v) -> {
          callJSCallback(callback, new Object[]{Boolean.FALSE, Boolean.TRUE});
          return false;
        })
        .setCancelable(!cancelText.equals(""))
        .show();
  }

  public static void showNativeAd(int x, int y, int width, int height) {
    KLog.d("Proxy", "show native ad x:%d y:%d width:%d height:%d", x, y, width, height);
    AdManager.getInstance().showNativeAd(GameEngineHelper.getGameActivity(), x, y, width, height);
  }

  /**
   * Expects integer fields offsetX, offsetY, width and height, for example
   * {"offsetX":0,"offsetY":120,"width":320,"height":180}. Malformed JSON, a missing field or an
   * exception from AdManager is swallowed silently, and no ad is shown.
   */
  public static void showNativeAd(String json) {
    KLog.d("Proxy", "try to show native ad %s", json);
    try {
      JSONObject jsonObject = new JSONObject(json);
      int offsetX = jsonObject.getInt("offsetX");
      int offsetY = jsonObject.getInt("offsetY");
      int width = jsonObject.getInt("width");
      int height = jsonObject.getInt("height");
      AdManager.getInstance().showNativeAd(GameEngineHelper.getGameActivity(), offsetX, offsetY, width, height);
    } catch (Exception ignored) {
    }
  }

  public static void hideNativeAd() {
    KLog.d("Proxy", "try to hide native ad");
    AdManager.getInstance().hideNativeAd();
  }

  /**
   * Wraps the id as {"id":id} and forwards it to the Oppo SDK's custom reportNativeAdShow method.
   * If AdManager has no Oppo SDK, nothing happens; the click, load and close methods below use the
   * same lookup.
   */
  public static void reportOppoNativeAdShow(String id) {
    KLog.d("Proxy", "report oppo native ad show " + id);
    JSONObject data = new JSONObject();
    try {
      data.put("id", id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    BaseAdSdk oppoAdSdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
    if (oppoAdSdk != null) {
      oppoAdSdk.invokeCustomMethod("reportNativeAdShow", data, null);
    }
  }

  public static void reportOppoNativeAdClick(String id) {
    KLog.d("Proxy", "report oppo native ad click" + id);
    JSONObject data = new JSONObject();
    try {
      data.put("id", id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    BaseAdSdk oppoAdSdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
    if (oppoAdSdk != null) {
      oppoAdSdk.invokeCustomMethod("reportNativeAdClick", data, null);
    }
  }

  /**
   * Passes whatever object the Oppo SDK returns to the JS callback as its single argument,
   * formatted by callJSCallback's type rules.
   */
  public static void loadOppoNative(String callback) {
    KLog.d("Proxy", "load oppo native ad " + callback);
    BaseAdSdk oppoAdSdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
    if (oppoAdSdk != null) {
      oppoAdSdk.invokeCustomMethod("createNativeAd", null, obj -> callJSCallback(callback, new Object[]{obj}));
    }
  }

  public static void closeOppoNativeAd(String id) {
    KLog.d("Proxy", "close oppo native ad " + id);
    JSONObject data = new JSONObject();
    try {
      data.put("id", id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    BaseAdSdk oppoAdSdk = AdManager.getInstance().getAdSdk(AdPlatform.Oppo);
    if (oppoAdSdk != null) {
      oppoAdSdk.invokeCustomMethod("destroyNativeAd", data, null);
    }
  }

  /**
   * Each param is preceded by a comma, so the key is always the first argument, and null or empty
   * params give a call with only the key. Strings are wrapped in double quotes, numbers and
   * booleans are written bare, and anything else uses toString, so a JSONObject arrives as an
   * object literal. For example, key "k" with params {"a", 3, true} gives
   * velvabex_android_proxy.callCallback("k","a",3,true).
   */
  public static void callJSCallback(String callbackKey, Object[] params) {
    StringBuilder paramStr = new StringBuilder();
    if (params != null) {
      for (Object param : params) {
        paramStr.append(",");
        if (param instanceof String) {
          paramStr.append("\"").append(param).append("\"");
        } else if (param instanceof Number) {
          paramStr.append(param);
        } else if (param instanceof Boolean) {
          paramStr.append(((Boolean) param) ? "true" : "false");
        } else {
          paramStr.append(param.toString());
        }
      }
    }
    String code =
        "velvabex_android_proxy.callCallback(\"" + callbackKey + "\"" + paramStr + ")";
    GameEngineHelper.runJSCode(code);
  }
}
