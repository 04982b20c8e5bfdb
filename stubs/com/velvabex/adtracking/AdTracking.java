package com.velvabex.adtracking;

import android.util.Log;

// Stand-in for the ad-attribution tracking service, which is not here: logs each report.
public class AdTracking {
  public static void reportKeyAction(String actionName) {
    Log.d("AdTracking", "reportKeyAction " + actionName);
  }

  public static void reportPurchase(String type, boolean success) {
    Log.d("AdTracking", "reportPurchase " + type + " " + success);
  }
}
