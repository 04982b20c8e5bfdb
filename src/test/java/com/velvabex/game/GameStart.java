/*
 * Robolectric test that boots the app through its launcher intent and checks the start-up
 * contract: splash reported, activity registered, OpenId set. When a script file is given, it
 * replays the file against Proxy's public static methods through reflection. After each call it
 * waits and drains the main looper, so posted work such as dialogs or UI-thread updates runs
 * before the next line.
 */
package com.velvabex.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velvabex.gameenginehelper.GameEngineHelper;
import com.velvabex.gamelauncher.KApplication;
import com.velvabex.kutils.KConfig;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Starts the app as Android does, then plays the engine: each line of -Dscript (method|arg|arg...) calls that method of Proxy.
@RunWith(RobolectricTestRunner.class)
public class GameStart {
  /**
   * Finds the launcher activity the manifest declares rather than naming GameActivity. setup()
   * takes it through create, start, resume and visible.
   */
  static Activity launch() {
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    try {
      return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The sleep lets work on other threads finish and post back. runToEndOfTasks then runs
   * everything queued on the paused main looper.
   */
  static void idle() throws InterruptedException {
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).runToEndOfTasks();
  }

  @Test
  public void start() throws Exception {
    ShadowLog.stream = System.out;
    Activity activity = launch();
    assertTrue(KApplication.isSplashShown());
    assertSame(activity, GameEngineHelper.getGameActivity());
    assertFalse(KConfig.getString("OpenId", "").isEmpty());
    // Without -Dscript the test only checks start-up.
    if (System.getProperty("script") == null) {
      return;
    }
    for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
      // Limit -1 keeps trailing empty fields. For example, "showToast|" passes one empty string
      // instead of no argument.
      String[] words = line.split("\\|", -1);
      for (Method method : Proxy.class.getMethods()) {
        // Matches by name and argument count only. Every overload with that count is called, so
        // one line can run more than one method.
        if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
          Object[] args = new Object[words.length - 1];
          for (int i = 0; i < args.length; i++) {
            // Only int parameters are parsed; any other parameter type receives the String as it
            // is.
            args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
          }
          // Passing null as the target needs static methods; a void method prints null.
          System.out.println(line + " -> " + method.invoke(null, args));
          idle();
        }
      }
    }
  }
}
