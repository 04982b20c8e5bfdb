/*
 * GameActivity is the entry activity. onCreate publishes itself to GameEngineHelper, shows a plain
 * coloured view as the splash, makes sure a lasting OpenId exists in KConfig, then tells
 * KApplication the splash is up, which runs any waiting listener.
 */
package com.velvabex.gamelauncher;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.kutils.KConfig;

import java.util.UUID;

// The launcher: registers as the game activity, covers the screen with the splash while the game loads and signs the player in as a guest.
public class GameActivity extends Activity {
  /**
   * Package-private so that KApplication.setUnityGameLoaded can hide or show it.
   */
  View splash;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GameEngineHelper.setGameActivity(this);
    splash = new View(this);
    splash.setBackgroundColor(Color.rgb(24, 72, 128));
    setContentView(splash);
    // Only an empty lookup result makes a new random UUID. It is saved to SharedPreferences, so
    // later launches reuse the same id.
    if (KConfig.getString("OpenId", "").isEmpty()) {
      KConfig.setString("OpenId", UUID.randomUUID().toString());
    }
    // Comes last so that a listener run here finds the activity registered and the OpenId already
    // set.
    KApplication.onSplashShown();
  }
}
