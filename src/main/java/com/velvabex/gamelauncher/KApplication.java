/*
 * Process-wide glue: onCreate stores the instance and starts KConfig and DialogX, and the static
 * methods then reach the activity through GameEngineHelper. A single splash listener is held until
 * GameActivity reports the splash shown, then run once and cleared.
 */
package com.velvabex.gamelauncher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kongzue.dialogx.DialogX;
import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.kutils.KConfig;

public class KApplication extends Application {
  private static KApplication application;
  private boolean splashShown;
  private Runnable splashListener;

  @Override
  public void onCreate() {
    super.onCreate();
    application = this;
    KConfig.init(this);
    DialogX.init(this);
  }

  public static boolean isSplashShown() {
    // Needs Application.onCreate to have run first, since application is null before that.
    return application.splashShown;
  }

  public static void setSplashListener(Runnable listener) {
    application.splashListener = listener;
  }

  static void onSplashShown() {
    application.splashShown = true;
    // The listener runs on the caller's thread and is cleared so it fires at most once. A listener
    // set after the splash was shown is never run by this method.
    if (application.splashListener != null) {
      application.splashListener.run();
      application.splashListener = null;
    }
  }

  public static void setUnityGameLoaded(boolean loaded) {
    GameActivity activity = (GameActivity) GameEngineHelper.getGameActivity();
    // The cast expects the registered activity to be a GameActivity. runOnUiThread makes the
    // visibility change happen on the UI thread, whatever thread calls this.
    activity.runOnUiThread(() -> activity.splash.setVisibility(loaded ? View.GONE : View.VISIBLE));
  }

  public static void jumpLeisureSubject() {
    Activity activity = GameEngineHelper.getGameActivity();
    // The URL comes from saved preferences first, then from kconfig.properties.
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(KConfig.getString("LeisureSubjectUrl", ""))));
  }
}
