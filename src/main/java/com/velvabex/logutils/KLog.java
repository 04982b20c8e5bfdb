/*
 * Debug logging that formats only when arguments are given, so a bare message containing % is
 * logged as it is.
 */
package com.velvabex.logutils;

import android.util.Log;

public class KLog {
  public static void d(String tag, String format, Object... args) {
    Log.d(tag, args.length == 0 ? format : String.format(format, args));
  }
}
