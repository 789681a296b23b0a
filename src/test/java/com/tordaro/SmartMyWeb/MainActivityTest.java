/*
 * Checks MainActivity's three tabs and its back handling. setUp puts one browser history row, one
 * Chrome search row with a q parameter and one Chrome bookmark, so each tab title carries its own
 * count. Selecting a tab moves the pager, and moving the pager selects the tab. Back must be
 * pressed twice within two seconds to leave.
 */
package com.tordaro.SmartMyWeb;

import static com.tordaro.SmartMyWeb.Stores.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;

	@Before
	public void setUp() {
		register();
		put(BROWSER, "Example", "http://example.com/", 0, NOON, 1);
		put(CHROME, "cats", "http://www.google.com/m?q=cats", 0, NOON - HOUR, 1);
		put(CHROME, "Debian", "http://debian.org/", 1, NOON, 2);
		activity = start();
	}

	@Test
	public void tabsMoveThePagerAndSwipesSelectTheTab() {
		assertEquals("History (2)", activity.historyTab.getText());
		// Only the cats row has a search parameter, q, so Terms counts 1 while History counts both
		// history rows.
		assertEquals("Terms (1)", activity.termsTab.getText());
		assertEquals("Bookmarks (1)", activity.bookmarksTab.getText());
		// After a frame the tab on screen is laid out with its new title, on one line.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		TextView shown = shownText(activity.getWindow().getDecorView(), "History (2)");
		assertEquals(1, shown.getLineCount());

		activity.actionBar.selectTab(activity.bookmarksTab);
		assertEquals(2, activity.viewPager.getCurrentItem());
		activity.viewPager.setCurrentItem(1);
		assertEquals(1, activity.actionBar.getSelectedNavigationIndex());
	}

	/**
	 * Searches the view tree depth first for the first TextView whose text equals the given text;
	 * returns null when none does.
	 */
	static TextView shownText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.dialog_exit_question), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void afterTwoSecondsTheNextBackStartsOver() {
		activity.onBackPressed();
		// Just past two seconds the first press no longer counts, and the reset makes the next
		// assertion see only the new toast.
		ShadowLooper.idleMainLooper(2001, TimeUnit.MILLISECONDS);
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.dialog_exit_question), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
