/*
 * Robolectric shadow for Toast that turns null text into an empty string before handing the call
 * to ShadowToast.makeText. This lets code that creates a toast first and sets its text later run
 * under tests.
 */
package com.velvabex.game;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

// Android makes a toast from null text (Proxy sets the text afterwards); Robolectric's ShadowToast does not.
@Implements(Toast.class)
public class ShadowNullTextToast extends ShadowToast {
  @Implementation
  protected static Toast makeText(Context context, CharSequence text, int duration) {
    return ShadowToast.makeText(context, text == null ? "" : text, duration);
  }
}
