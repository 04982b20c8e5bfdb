/*
 * Unlike Cocos2d-x, which runs the string in its JavaScript engine, nothing is run here.
 */
package org.cocos2dx.lib;

import android.util.Log;

// Stand-in for the JavaScript engine, which is not here: logs the code it would run.
public class Cocos2dxJavascriptJavaBridge {
  public static void evalString(String code) {
    Log.d("Cocos2dxJavascriptJavaBridge", code);
  }
}
