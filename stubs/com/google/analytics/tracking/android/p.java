/*
 * Stand-in for Google Analytics' tracker, which is not rebuilt here: it takes the screen start and
 * stop calls that the activities make and does nothing with them.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class p {
  private static final p INSTANCE = new p();

  public static p a(Context context) {
    return INSTANCE;
  }

  /** A screen starts. */
  public void a(Activity activity) {
  }

  /** A screen stops. */
  public void a() {
  }
}
