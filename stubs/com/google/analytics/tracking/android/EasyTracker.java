/*
 * Stand-in for Google Analytics' EasyTracker, which is not rebuilt here: it takes the screen start
 * and stop calls that the activities make and does nothing with them.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
  private static final EasyTracker INSTANCE = new EasyTracker();

  public static EasyTracker getInstance(Context context) {
    return INSTANCE;
  }

  /** A screen starts. */
  public void activityStart(Activity activity) {
  }

  /** A screen stops. */
  public void activityStop(Activity activity) {
  }
}
