package com.velvabex.admanager;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for one ad network's SDK (Oppo's here), with no network: a native ad is created at once, other calls are logged.
public class BaseAdSdk {
  public interface Callback {
    void onResult(Object result);
  }

  private int lastId;

  public void invokeCustomMethod(String method, JSONObject data, Callback callback) {
    if (method.equals("createNativeAd")) {
      JSONObject ad = new JSONObject();
      try {
        ad.put("id", String.valueOf(++lastId));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      callback.onResult(ad);
    } else {
      Log.d("BaseAdSdk", method + " " + data.optString("id"));
    }
  }
}
