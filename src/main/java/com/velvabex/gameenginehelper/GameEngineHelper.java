/*
 * Holds the one Activity the engines run in and passes calls from Java to the Unity and Cocos2d-x
 * JavaScript engines. getGameActivity gives null until setGameActivity has been called.
 */
package com.velvabex.gameenginehelper;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GameEngineHelper {
  private static Activity gameActivity;

  public static Activity getGameActivity() {
    return gameActivity;
  }

  public static void setGameActivity(Activity activity) {
    gameActivity = activity;
  }

  public static void sendUnityMessage(String gameObject, String method, String message) {
    UnityPlayer.UnitySendMessage(gameObject, method, message);
  }

  public static void runJSCode(String code) {
    Cocos2dxJavascriptJavaBridge.evalString(code);
  }
}
