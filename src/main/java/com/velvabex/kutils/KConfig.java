/*
 * Two-layer string lookup: getString asks SharedPreferences first, falls back to
 * kconfig.properties, then to the caller's default. setString writes only to preferences, so a
 * saved value overrides the file. init must run before any other call, because both stores are
 * filled there.
 */
package com.velvabex.kutils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

// The app's settings: values set at run time are kept in SharedPreferences, the rest come from kconfig.properties.
public class KConfig {
  /**
   * Filled once in init from a classpath resource; stays empty if reading throws IOException.
   */
  private static final Properties settings = new Properties();
  private static SharedPreferences preferences;

  public static void init(Context context) {
    preferences = context.getSharedPreferences("KConfig", Context.MODE_PRIVATE);
    try (Reader reader = new InputStreamReader(KConfig.class.getClassLoader().getResourceAsStream("kconfig.properties"), StandardCharsets.UTF_8)) {
      settings.load(reader);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static String getString(String key, String defaultValue) {
    // Example: with AppId=x in the file and no saved AppId, this gives x; after setString("AppId",
    // "y") it gives y.
    return preferences.getString(key, settings.getProperty(key, defaultValue));
  }

  public static void setString(String key, String value) {
    // apply writes to disk in the background, but getString sees the new value at once.
    preferences.edit().putString(key, value).apply();
  }

  public static String getAppId() {
    return getString("AppId", "");
  }
}
