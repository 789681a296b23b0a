/*
 * Checks SmartQuery, the search screen. It opens the chosen site's search URL with the keyword,
 * remembers the site across launches, rejects a blank keyword, and fills the site and keyword from
 * speech results. Screens are built with or without a starting intent. Speech is faked by
 * registering a recognizer and handing results back through receiveResult.
 */
package com.tordaro.SmartMyWeb;

import static com.tordaro.SmartMyWeb.Stores.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmartQueryTest {

	SmartQuery open(Intent intent) {
		return Robolectric.buildActivity(SmartQuery.class, intent).setup().get();
	}

	@Test
	public void searchOpensTheSitesSearchUrlWithTheEncodedKeywordAndRemembersTheSite() {
		// The keyword extra prefills the search field.
		SmartQuery screen = open(new Intent(RuntimeEnvironment.getApplication(), SmartQuery.class).putExtra("keyword", "black cats"));
		assertEquals("black cats", ((EditText) screen.findViewById(R.id.SearchKeyword)).getText().toString());
		((Spinner) screen.findViewById(R.id.SelectSite)).setSelection(7);
		screen.findViewById(R.id.SearchButton).performClick();
		// The space in the keyword is encoded as a plus in the site's query parameter.
		assertEquals("http://www.baidu.com/s?wd=black+cats", nextStarted().getDataString());

		// A null intent starts with no keyword extra, yet the spinner comes back at 7 from the
		// saved preference.
		screen = open(null);
		assertEquals(7, ((Spinner) screen.findViewById(R.id.SelectSite)).getSelectedItemPosition());
		((EditText) screen.findViewById(R.id.SearchKeyword)).setText("dogs");
		// The OK button searches the same way as the Search button.
		screen.findViewById(R.id.OkButton).performClick();
		assertEquals("http://www.baidu.com/s?wd=dogs", nextStarted().getDataString());
		assertEquals(7, PreferenceManager.getDefaultSharedPreferences(screen).getInt("preference1", -1));

		screen.findViewById(R.id.CloseButton).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEmptyKeywordGivesTheToastAndOpensNothing() {
		SmartQuery screen = open(null);
		((EditText) screen.findViewById(R.id.SearchKeyword)).setText("   ");
		screen.findViewById(R.id.SearchButton).performClick();
		assertEquals(screen.getString(R.string.toast_input_request), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void voiceButtonsAreDisabledWithoutARecognizer() {
		// No activity resolves the speech intent here, so both voice buttons start disabled.
		SmartQuery screen = open(null);
		assertFalse(screen.findViewById(R.id.VoiceButton1).isEnabled());
		assertFalse(screen.findViewById(R.id.VoiceButton2).isEnabled());
	}

	@Test
	public void spokenWordsPickTheSiteAndFillTheKeyword() {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new android.content.pm.ActivityInfo();
		recognizer.activityInfo.packageName = "speech";
		recognizer.activityInfo.name = "speech.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		SmartQuery screen = open(null);
		assertTrue(screen.findViewById(R.id.VoiceButton1).isEnabled());

		screen.findViewById(R.id.VoiceButton1).performClick();
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		// A spoken site name picks that site in the spinner, position 2 here.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, said("Naver"));
		assertEquals(2, ((Spinner) screen.findViewById(R.id.SelectSite)).getSelectedItemPosition());

		screen.findViewById(R.id.VoiceButton2).performClick();
		// The second voice button puts the spoken words into the keyword field.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, said("Seoul weather"));
		assertEquals("Seoul weather", ((EditText) screen.findViewById(R.id.SearchKeyword)).getText().toString());
	}

	/**
	 * Builds a recognizer result holding one spoken string.
	 */
	static Intent said(String words) {
		return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(words)));
	}
}
