/*
 * Passes the ecpm of a full-screen video ad to the JS game when the ad shows. It calls
 * GA.invokeFullScreenVideoAdPlayCallback only when that hook exists; clicks, closes and skips do
 * nothing.
 */
package com.velvabex.game;

import android.annotation.SuppressLint;

import com.velvabex.admanager.ad.BaseFullScreenVideoAd;
import com.velvabex.gameenginehelper.GameEngineHelper;

class FullScreenVideoShowListener implements BaseFullScreenVideoAd.AdListener {
  @Override
  public void onClick() {
  }

  @Override
  public void onClose(int ecpm) {

  }

  @Override
  @SuppressLint("DefaultLocale")
  public void onShow(int ecpm) {
    GameEngineHelper.runJSCode(String.format("if(GA.invokeFullScreenVideoAdPlayCallback){GA.invokeFullScreenVideoAdPlayCallback(%d)}", ecpm));
  }

  @Override
  public void onSkipped() {
  }
}
