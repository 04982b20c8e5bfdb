package com.velvabex.gamelauncher;

import android.app.Activity;
import android.util.Log;

// Stand-in for the check of a player id against the game's account service, which is not here: accepts every id.
public class PlayerCheck {
  public static void checkPlayerID(Activity activity, String playerId) {
    Log.d("PlayerCheck", "accepted " + playerId);
  }
}
