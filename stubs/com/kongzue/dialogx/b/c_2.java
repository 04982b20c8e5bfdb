package com.kongzue.dialogx.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.velvabex.gameenginehelper.GameEngineHelper;

// Stand-in for the message dialog of the dialog library inside the shipped app, under its minified names:
// an AlertDialog on the game activity. A button whose text is empty does not show.
public class c_2 {
  public interface OnButtonClickListener {
    boolean onClick(c_2 dialog, View v);
  }

  private String title;
  private String message;
  private String okText;
  private String cancelText;
  private OnButtonClickListener okListener;
  private OnButtonClickListener cancelListener;
  private boolean cancelable = true;

  public static c_2 Z0() {
    return new c_2();
  }

  public c_2 m1(String title) {
    this.title = title;
    return this;
  }

  public c_2 j1(String message) {
    this.message = message;
    return this;
  }

  public c_2 k1(String okText) {
    this.okText = okText;
    return this;
  }

  public c_2 e1(String cancelText) {
    this.cancelText = cancelText;
    return this;
  }

  public c_2 l1(OnButtonClickListener listener) {
    okListener = listener;
    return this;
  }

  public c_2 f1(OnButtonClickListener listener) {
    cancelListener = listener;
    return this;
  }

  public c_2 g1(boolean cancelable) {
    this.cancelable = cancelable;
    return this;
  }

  public c_2 n1() {
    Activity activity = GameEngineHelper.getGameActivity();
    activity.runOnUiThread(() -> {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable);
      if (!okText.isEmpty()) {
        builder.setPositiveButton(okText, (dialog, which) -> okListener.onClick(this, ((AlertDialog) dialog).getButton(which)));
      }
      if (!cancelText.isEmpty()) {
        builder.setNegativeButton(cancelText, (dialog, which) -> cancelListener.onClick(this, ((AlertDialog) dialog).getButton(which)));
      }
      builder.show();
    });
    return this;
  }
}
