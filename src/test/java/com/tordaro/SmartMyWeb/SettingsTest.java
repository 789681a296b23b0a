/*
 * Checks the Settings, About and AppSettings screens under Robolectric. The main menu opens
 * Settings, whose rows start About, AppSettings, the publisher's market search and another app,
 * with that app's market page as a fallback when it is missing. About shows the version and
 * publisher and opens mail and market links. Changing the status bar choice in AppSettings sends a
 * broadcast carrying the new value.
 */
package com.tordaro.SmartMyWeb;

import static com.tordaro.SmartMyWeb.Stores.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void theSettingsMenuOpensSettingsWhoseButtonsOpenTheirScreensAndLinks() {
		Stores.register();
		MainActivity main = Stores.start();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent opened = nextStarted();
		assertEquals(Settings.class.getName(), opened.getComponent().getClassName());

		Settings settings = Robolectric.buildActivity(Settings.class, opened).setup().get();
		settings.findViewById(R.id.about_t01).performClick();
		assertEquals(About.class.getName(), nextStarted().getComponent().getClassName());
		settings.findViewById(R.id.app_t01).performClick();
		assertEquals(AppSettings.class.getName(), nextStarted().getComponent().getClassName());
		settings.findViewById(R.id.dev_t01).performClick();
		// The publisher name appears quoted inside the market search query.
		assertEquals("http://market.android.com/search?q=pub:\"ExamplePublisher\"", nextStarted().getDataString());
		settings.findViewById(R.id.quicks_t01).performClick();
		// The Quick Settings row starts another package's activity by its class name.
		assertEquals("com.tordaro.SmartQuickSettings.MainActivity", nextStarted().getComponent().getClassName());

		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());
		// A fresh screen is built because the first one is already finishing, and it checks that
		// back also finishes.
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void quickSettingsFallsBackToItsMarketPageWhenNotInstalled() {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tordaro.SmartQuickSettings"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new android.content.pm.ActivityInfo();
		store.activityInfo.packageName = "market";
		store.activityInfo.name = "market.Store";
		// With checks on, any start that no activity resolves throws instead of being recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		// With no app for the market page either, the screen stays.
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Neither the other app nor any market page resolves yet, so the click starts nothing and
		// the screen stays open.
		settings.findViewById(R.id.quicks_t01).performClick();
		assertFalse(settings.isFinishing());
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.findViewById(R.id.ButtonUpdate).performClick();
		assertFalse(about.isFinishing());

		// Once a store resolves the market details intent, the same click falls back to that page.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
		settings.findViewById(R.id.quicks_t01).performClick();
		assertEquals(market.getData(), nextStarted().getData());
	}

	@Test
	public void aboutShowsTheVersionAndOpensMailAndMarketLinks() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertEquals("1.1", ((TextView) about.findViewById(R.id.Text03)).getText().toString());
		assertEquals("ExamplePublisher", ((TextView) about.findViewById(R.id.Text05)).getText().toString());

		about.findViewById(R.id.Text07).performClick();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(about.getString(R.string.info_value_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The mail text includes the SDK level that the runner reports.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("SDK 35"));

		about.findViewById(R.id.ButtonUpdate).performClick();
		assertEquals("market://details?id=com.tordaro.SmartMyWeb", nextStarted().getDataString());
		about.findViewById(R.id.ButtonPub).performClick();
		assertEquals("http://market.android.com/search?q=pub:\"ExamplePublisher\"", nextStarted().getDataString());
	}

	@Test
	public void changingTheStatusBarChoiceBroadcastsIt() {
		AppSettings screen = Robolectric.buildActivity(AppSettings.class).setup().get();
		// Idling lets the preference fragment be added before it is looked up.
		ShadowLooper.idleMainLooper();
		PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
		assertNotNull(fragment.findPreference("PREFERENCE_TOAST"));
		((ListPreference) fragment.findPreference("PREFERENCE_STATUSBAR_INTEGRATION")).setValue("1");

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.tordaro.SmartMyWeb.UPDATE_STATUSBAR_INTEGRATION", sent.get(0).getAction());
		// The broadcast's status extra holds the chosen value as an int, 1 here.
		assertEquals(1, sent.get(0).getIntExtra("status", -1));
	}
}
