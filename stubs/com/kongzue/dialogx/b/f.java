package com.kongzue.dialogx.b;

import android.app.Activity;
import android.app.AlertDialog;

import com.velvabex.gameenginehelper.GameEngineHelper;

// Stand-in for the wait dialog of the dialog library inside the shipped app, under its minified names: an AlertDialog on the game activity.
public class f {
  private static AlertDialog waitDialog;

  public static void y0(String text) {
    Activity activity = GameEngineHelper.getGameActivity();
    activity.runOnUiThread(() -> waitDialog = new AlertDialog.Builder(activity).setMessage(text).setCancelable(false).show());
  }

  public static void l0() {
    GameEngineHelper.getGameActivity().runOnUiThread(() -> {
      if (waitDialog != null) {
        waitDialog.dismiss();
        waitDialog = null;
      }
    });
  }
}
