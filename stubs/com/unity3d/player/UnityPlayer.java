/*
 * Unlike Unity, which calls the method on the named GameObject, the message is only logged.
 */
package com.unity3d.player;

import android.util.Log;

// Stand-in for the Unity engine, which is not here: logs each message the game would receive.
public class UnityPlayer {
  public static void UnitySendMessage(String gameObject, String method, String message) {
    Log.d("UnityPlayer", gameObject + "." + method + " " + message);
  }
}
