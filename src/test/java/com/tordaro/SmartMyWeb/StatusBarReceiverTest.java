/*
 * Drives the status bar receiver with broadcasts and checks the notification it posts, changes or
 * removes. Each broadcast goes out from the test application and the main looper is then idled, so
 * every assertion reads the notification manager's shadow only after the receiver has run.
 */
package com.tordaro.SmartMyWeb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class StatusBarReceiverTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Notification id 0 is the one each assertion reads; its icon tells which status was applied.
	 */
	ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	void send(Intent intent) {
		app.sendBroadcast(intent);
		// The broadcast is delivered on the main looper, so idling it runs the receiver before the
		// caller asserts.
		ShadowLooper.idleMainLooper();
	}

	void update(int status) {
		send(new Intent("com.tordaro.SmartMyWeb.UPDATE_STATUSBAR_INTEGRATION").putExtra("status", status));
	}

	@Test
	public void theBroadcastPostsPinsAndRemovesTheItem() {
		// Status 2 posts the item with the app icon. Status 1 replaces it under the same id with
		// the placeholder icon and a when of Long.MIN_VALUE + 1. Status 0 cancels it.
		update(2);
		assertEquals(R.drawable.icon128, notifications.getNotification(0).icon);
		update(1);
		assertEquals(R.drawable.ic_placeholder, notifications.getNotification(0).icon);
		assertEquals(Long.MIN_VALUE + 1, notifications.getNotification(0).when);
		update(0);
		assertEquals(0, notifications.size());
	}

	@Test
	public void atBootOnlyAPositiveSavedChoicePostsTheItem() {
		// With no saved choice, and then with the choice "0", a boot posts nothing; with "2" it
		// posts the icon128 item.
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(0, notifications.size());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREFERENCE_STATUSBAR_INTEGRATION", "0").commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(0, notifications.size());
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PREFERENCE_STATUSBAR_INTEGRATION", "2").commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(R.drawable.icon128, notifications.getNotification(0).icon);
	}
}
