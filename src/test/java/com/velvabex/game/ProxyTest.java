/*
 * Drives Proxy's static entry points inside Robolectric. Effects are checked through the lines
 * that the engine and SDK classes log, the Robolectric shadows for toasts, vibrator, clipboard and
 * started activities, and the DialogX views in the window. Each test first launches the app with
 * GameStart.launch, so the activity, KConfig and the splash state are set up. Unity replies are
 * read as "object.method message" log lines, and JavaScript replies as the code passed to
 * evalString.
 */
package com.velvabex.game;

import static com.velvabex.game.GameStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kongzue.dialogx.R;
import com.velvabex.kutils.KConfig;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
  /**
   * Gives the latest message logged under the tag, or null if there is none. Only the last line is
   * compared, so each check must directly follow the call that logs it.
   */
  static String last(String tag) {
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
    return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
  }

  static String unity() {
    return last("UnityPlayer");
  }

  static String js() {
    return last("Cocos2dxJavascriptJavaBridge");
  }

  /**
   * Advances the main looper one second so that DialogX's pending show or dismiss work has run.
   * The view is then searched in the activity's decor view, so null means no attached dialog holds
   * that id.
   */
  static View dialogView(Activity activity, int id) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return activity.getWindow().getDecorView().findViewById(id);
  }

  /**
   * Throws if the view is missing or is not a TextView.
   */
  static String dialogText(Activity activity, int id) {
    return ((TextView) dialogView(activity, id)).getText().toString();
  }

  @Test
  public void unityLoginWaitsForTheSplash() {
    // A login before launch gives no Unity message. The reply arrives only once the splash is
    // shown, and it carries the OpenId that GameActivity set.
    Proxy.login("Main", "OnLogin");
    assertNull(unity());
    launch();
    String openId = KConfig.getString("OpenId", "");
    assertEquals("Main.OnLogin " + openId, unity());
    // Once the splash is up, a later login answers at once.
    Proxy.login("Main", "Again");
    assertEquals("Main.Again " + openId, unity());
  }

  @Test
  public void jsLoginReportsTheOpenIdThenCompletes() throws Exception {
    launch();
    Proxy.login("ok", "fail", "done");
    // Polls up to 50 times at 100 ms, about 5 s, for two bridge lines, because the replies arrive
    // after login returns.
    for (int i = 0; i < 50 && ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").size() < 2; i++) {
      Thread.sleep(100);
    }
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
    // The success callback gets {code: OpenId}; the completion callback then follows with no
    // arguments.
    assertEquals("velvabex_android_proxy.callCallback(\"ok\",{\"code\":\"" + KConfig.getString("OpenId", "") + "\"})", logs.get(0).msg);
    assertEquals("velvabex_android_proxy.callCallback(\"done\")", logs.get(1).msg);
  }

  @Test
  public void screenSizeAndSystemInfo() throws Exception {
    Activity activity = launch();
    int width = activity.getResources().getDisplayMetrics().widthPixels;
    int height = activity.getResources().getDisplayMetrics().heightPixels;
    Proxy.getScreenSize("Main", "OnSize");
    // The exact string also fixes the key order: height before width.
    assertEquals("Main.OnSize {\"height\":" + height + ",\"width\":" + width + "}", unity());
    JSONObject info = new JSONObject(Proxy.getSystemInfoSync());
    assertEquals(width, info.getInt("screenWidth"));
    // These literals tie the test to the build's app name, channel, appId and package name.
    assertEquals("Velvabex", info.getString("appName"));
    assertEquals("official", info.getString("distributionChannel"));
    JSONObject query = new JSONObject(Proxy.getLaunchOptionsSync()).getJSONObject("query");
    assertEquals("official", query.getString("channel"));
    assertEquals("velvabex-game", query.getString("appId"));
    assertEquals("com.velvabex.game", Proxy.getPackageName());
  }

  @Test
  public void exitApplicationAsksAndContinues() {
    Activity activity = launch();
    // Asks before exiting. The negative button dismisses the dialog and leaves the activity
    // running.
    Proxy.exitApplication();
    assertEquals("退出游戏？", dialogText(activity, R.id.txt_dialog_tip));
    assertEquals("退出游戏", dialogText(activity, R.id.btn_selectPositive));
    dialogView(activity, R.id.btn_selectNegative).performClick();
    // Null shows that the dialog view has left the window.
    assertNull(dialogView(activity, R.id.txt_dialog_tip));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void vibrates() {
    Activity activity = launch();
    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    Proxy.vibrateShort();
    // The shadow keeps the last duration requested: 15 ms for short, 400 ms for long, and the
    // given value for vibrate(ms).
    assertEquals(15, shadowOf(vibrator).getMilliseconds());
    Proxy.vibrateLong();
    assertEquals(400, shadowOf(vibrator).getMilliseconds());
    Proxy.vibrate(200);
    assertEquals(200, shadowOf(vibrator).getMilliseconds());
  }

  @Test
  public void showToastTakesTextOrTitleAndSurvivesBrokenJson() {
    launch();
    // Plain text is shown as it is and JSON shows its title. Malformed JSON shows no toast and
    // throws nothing, so the count stays at two.
    Proxy.showToast("hello");
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
    Proxy.showToast("{\"title\":\"hi\"}");
    assertEquals("hi", ShadowToast.getTextOfLatestToast());
    Proxy.showToast("{broken");
    assertEquals(2, ShadowToast.shownToastCount());
  }

  @Test
  public void loadingShowsThenGoes() {
    Activity activity = launch();
    Proxy.showLoading("wait");
    // After hideLoading, the wait text is no longer in the window.
    assertEquals("wait", dialogText(activity, R.id.txt_info));
    Proxy.hideLoading();
    assertNull(dialogView(activity, R.id.txt_info));
  }

  @Test
  public void hideSplashLoadingHidesTheSplash() {
    Activity activity = launch();
    // The splash is the content frame's only child, because GameActivity passed it to
    // setContentView.
    View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(View.VISIBLE, splash.getVisibility());
    // The change is visible with no looper idle, so it happens at once on the test thread.
    Proxy.hideSplashLoading();
    assertEquals(View.GONE, splash.getVisibility());
  }

  @Test
  public void jumpLeisureSubjectOpensTheLink() {
    Activity activity = launch();
    Proxy.jumpLeisureSubject();
    // Uses the same KConfig lookup, so the expected link is whatever URL the config gives.
    assertEquals(KConfig.getString("LeisureSubjectUrl", null), shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void reportsAndUserId() {
    launch();
    // Tracking and player-check effects are seen through their log lines; setUserId also keeps the
    // id in KConfig.
    Proxy.reportKeyAction("pay");
    assertEquals("reportKeyAction pay", last("AdTracking"));
    Proxy.setUserId("u1");
    assertEquals("u1", KConfig.getString("UserId", ""));
    assertEquals("accepted u1", last("PlayerCheck"));
  }

  @Test
  public void adsReachTheAdSdk() {
    launch();
    // The ad manager used here always reports a rewarded video as ready.
    assertTrue(Proxy.isRewardVideoAdReady());
    Proxy.showInterstitialAd();
    assertEquals("showInterstitialAd", last("AdManager"));
    Proxy.hideBanner();
    assertEquals("hideBanner", last("AdManager"));
    Proxy.showNativeAd(1, 2, 3, 4);
    assertEquals("showNativeAd 1 2 3 4", last("AdManager"));
    Proxy.showNativeAd("{\"offsetX\":5,\"offsetY\":6,\"width\":7,\"height\":8}");
    assertEquals("showNativeAd 5 6 7 8", last("AdManager"));
    // The JSON has no height, so nothing is shown and the last log stays "showNativeAd 5 6 7 8".
    Proxy.showNativeAd("{\"offsetX\":9,\"offsetY\":9,\"width\":9}");
    assertEquals("showNativeAd 5 6 7 8", last("AdManager"));
    Proxy.hideNativeAd();
    assertEquals("hideNativeAd", last("AdManager"));
  }

  @Test
  public void fullScreenVideoAnswersBothEngines() {
    launch();
    // The video plays at once with ecpm 0. Unity gets {"ecpm":0}, and JavaScript gets a call
    // wrapped in an existence check.
    Proxy.showFullScreenVideoAd("Main", "OnVideo");
    assertEquals("Main.OnVideo {\"ecpm\":0}", unity());
    Proxy.showFullScreenVideoAd();
    assertEquals("if(GA.invokeFullScreenVideoAdPlayCallback){GA.invokeFullScreenVideoAdPlayCallback(0)}", js());
  }

  @Test
  public void rewardVideoReportsTheAdResult() {
    launch();
    Proxy.showRewardVideoAd("Main", "cb");
    // The fields follow onClose(true, true, 0, "", 0). The same JSON goes to the JavaScript
    // callback "cb" and to the Unity object "Main" with method "cb".
    String result = "{\"shown\":true,\"reward\":true,\"errorCode\":0,\"errorMsg\":\"\",\"ecpm\":0}";
    assertEquals("velvabex_android_proxy.callCallback(\"cb\"," + result + ")", js());
    assertEquals("Main.cb " + result, unity());
    // A finished reward video is also reported as a successful purchase of type Video.
    assertEquals("reportPurchase Video true", last("AdTracking"));
    // VideoSuccess sends the same kind of success result to another callback name.
    Proxy.VideoSuccess("ok");
    assertTrue(js().startsWith("velvabex_android_proxy.callCallback(\"ok\",{\"shown\":true,\"reward\":true"));
    // The constructor takes the callback name before the Unity object. An error reaches both
    // engines as errorCode 1 with the message, and shows the player a toast.
    new RewardVideoAdListener("cb", "Main").onError("no fill");
    assertEquals("velvabex_android_proxy.callCallback(\"cb\",{\"errorCode\":1,\"errorMsg\":\"no fill\"})", js());
    assertEquals("Main.cb {\"errorCode\":1,\"errorMsg\":\"no fill\"}", unity());
    assertEquals("暂时没有合适的广告，请稍后再试", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void clipboardReadsWhatWasSet() {
    Activity activity = launch();
    // An empty clipboard reads as "", not null.
    assertEquals("", Proxy.getClipboardData());
    Proxy.setClipboardData("copied");
    assertEquals("copied", Proxy.getClipboardData());
    ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://images/1")));
    assertEquals("", Proxy.getClipboardData());
  }

  @Test
  public void showModalCallsBackWithTheButton() {
    Activity activity = launch();
    // The JavaScript callback gets two flags, confirm then cancel: true,false for the positive
    // button and false,true for the negative one.
    Proxy.showModal("T", "C", "OK", "Cancel", "cb");
    dialogView(activity, R.id.btn_selectPositive).performClick();
    assertEquals("velvabex_android_proxy.callCallback(\"cb\",true,false)", js());
    Proxy.showModal("T", "C", "OK", "Cancel", "cb");
    dialogView(activity, R.id.btn_selectNegative).performClick();
    assertEquals("velvabex_android_proxy.callCallback(\"cb\",false,true)", js());
    // An empty cancel text hides the negative button.
    Proxy.showModal("T", "C", "OK", "", "cb");
    assertEquals(View.GONE, dialogView(activity, R.id.btn_selectNegative).getVisibility());
  }

  @Test
  public void oppoNativeAdsReachTheOppoSdk() throws Exception {
    launch();
    // The ad is created at once with ids counting up from "1". The id is cut out of the callback's
    // JSON argument, between the prefix and the closing parenthesis: callCallback("cb",{"id":"1"})
    // gives {"id":"1"}. Each report must then carry that same id.
    Proxy.loadOppoNative("cb");
    String prefix = "velvabex_android_proxy.callCallback(\"cb\",";
    assertTrue(js().startsWith(prefix));
    String id = new JSONObject(js().substring(prefix.length(), js().length() - 1)).getString("id");
    Proxy.reportOppoNativeAdShow(id);
    assertEquals("reportNativeAdShow " + id, last("BaseAdSdk"));
    Proxy.reportOppoNativeAdClick(id);
    assertEquals("reportNativeAdClick " + id, last("BaseAdSdk"));
    Proxy.closeOppoNativeAd(id);
    assertEquals("destroyNativeAd " + id, last("BaseAdSdk"));
  }

  @Test
  public void callJSCallbackFormatsEachKind() throws Exception {
    launch();
    // Strings are quoted, while numbers, booleans and JSON objects are written bare, each after
    // the callback name and a comma.
    Proxy.callJSCallback("cb", new Object[]{"s", 2, true, new JSONObject("{\"a\":1}")});
    assertEquals("velvabex_android_proxy.callCallback(\"cb\",\"s\",2,true,{\"a\":1})", js());
  }
}
