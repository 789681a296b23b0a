/*
 * Drives the History tab, page 0 of MainActivity, over history rows in both stores. setUp puts
 * three history rows across two days and one Chrome bookmark, which the list leaves out, so the
 * rows run New, cats, Old, newest first. Tests tap rows, fire row menu items through contextItem
 * with a position, and run select, unselect, send and delete on checked rows. They also filter
 * with the search view, turn the toast preference off, and start a launch that no activity can
 * take.
 */
package com.tordaro.SmartMyWeb;

import static com.tordaro.SmartMyWeb.Stores.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	MainActivity activity;
	HistoryListFragment fragment;
	ListView list;
	long chromeCats;

	@Before
	public void setUp() {
		register();
		put(BROWSER, "Old", "http://old.example.com/", 0, NOON - DAY, 1);
		put(BROWSER, "New", "http://new.example.com/", 0, NOON, 1);
		chromeCats = put(CHROME, "cats", "http://www.google.com/m?q=cats", 0, NOON - HOUR, 1);
		// Flag 1 makes this a bookmark, so it is not one of the three history rows.
		put(CHROME, "A bookmark", "http://bookmark.example.com/", 1, NOON, 1);
		activity = start();
		fragment = page(activity, 0);
		list = (ListView) fragment.getView().findViewById(R.id.ListView01);
	}

	String title(int position) {
		return fragment.adapter.getItems().get(position).getTitle();
	}

	@Test
	public void listsBothHistoriesNewestFirstUnderDayHeadersAndOpensTheTappedRow() {
		assertEquals(3, list.getCount());
		assertEquals("New", title(0));
		// At an hour before noon, cats falls between the noon row and the day-old row.
		assertEquals("cats", title(1));
		assertEquals("Old", title(2));
		TextView header = (TextView) row(list, 0).findViewById(R.id.data00);
		// Row 0 opens its day's section, so its header shows that day.
		assertEquals("2026.01.10", header.getText().toString());
		assertEquals("Chrome", ((TextView) row(list, 1).findViewById(R.id.data05)).getText().toString());

		list.performItemClick(row(list, 2), 2, 2);
		Intent opened = nextStarted();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://old.example.com/", opened.getDataString());
	}

	@Test
	public void searchFiltersOnSubmitAndCollapsingShowsAllAgain() {
		android.view.MenuItem search = actionMenu(activity.getWindow().getDecorView()).findItem(R.id.action_search);
		search.expandActionView();
		// Submitting old keeps the rows whose title or URL contains it, which is only Old. Idling
		// the looper lets the filtered load finish and the tab count update.
		fragment.searchView.setQuery("old", true);
		ShadowLooper.idleMainLooper();
		assertEquals(1, fragment.adapter.getCount());
		assertEquals("Old", title(0));
		assertEquals("History (1)", activity.historyTab.getText());

		// Collapsing the search brings back all three rows without idling the looper.
		search.collapseActionView();
		assertEquals(3, fragment.adapter.getCount());
	}

	@Test
	public void rowMenuOpensCopiesSharesAndDeletes() {
		// Row 1 is the Chrome search row cats; the open, copy, share and delete items each act on
		// it.
		contextItem(activity, 1, 1112, 1);
		assertEquals("http://www.google.com/m?q=cats", nextStarted().getDataString());

		contextItem(activity, 1, 1113, 1);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.google.com/m?q=cats", clipboard.getText().toString());
		assertEquals(activity.getString(R.string.Commons_UrlCopyToastMessage), ShadowToast.getTextOfLatestToast());

		contextItem(activity, 1, 1114, 1);
		Intent shared = shared();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("cats", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://www.google.com/m?q=cats", shared.getStringExtra(Intent.EXTRA_TEXT));

		contextItem(activity, 1, 1116, 1);
		// The row leaves Chrome's store, and both the list and the tab count drop to two.
		assertNull(Stores.title(CHROME, chromeCats));
		assertEquals(2, fragment.adapter.getCount());
		assertEquals("History (2)", activity.historyTab.getText());
	}

	@Test
	public void commandsSelectUnselectSendAndDeleteCheckedRows() {
		shadowOf(activity).clickMenuItem(R.id.action_command_select);
		assertEquals(activity.getString(R.string.toast_select_all), ShadowToast.getTextOfLatestToast());
		// The boxes on screen show it after the next frame's layout.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.checkBox)).isChecked());
		shadowOf(activity).clickMenuItem(R.id.action_command_unselect);
		assertEquals(activity.getString(R.string.toast_unselect_all), ShadowToast.getTextOfLatestToast());
		// Unselect empties the checked set at once, before any layout.
		assertTrue(fragment.adapter.getCheckedPositions().isEmpty());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

		((CheckBox) row(list, 0).findViewById(R.id.checkBox)).setChecked(true);
		((CheckBox) row(list, 1).findViewById(R.id.checkBox)).setChecked(true);
		shadowOf(activity).clickMenuItem(R.id.action_command_send);
		// Send joins the checked rows in list order, each as a newline, its title, a newline, its
		// URL and a newline.
		assertEquals("\nNew\nhttp://new.example.com/\n\ncats\nhttp://www.google.com/m?q=cats\n",
				shared().getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.action_command_delete);
		// Delete removes both checked rows, leaving only Old.
		assertEquals(1, fragment.adapter.getCount());
		assertEquals("Old", title(0));
	}

	@Test
	public void selectAllAndUnselectAllReachRowsOffScreen() {
		for (int i = 0; i < 30; i++) {
			put(BROWSER, "Row " + i, "http://row.example.com/" + i, 0, NOON - DAY - i * HOUR, 1);
		}
		activity = start();
		fragment = page(activity, 0);
		shadowOf(activity).clickMenuItem(R.id.action_command_select);
		// All 33 rows are checked, including rows that no view on screen shows, so the checked set
		// lives in the adapter and not in the boxes.
		assertEquals(33, fragment.adapter.getCheckedPositions().size());
		shadowOf(activity).clickMenuItem(R.id.action_command_unselect);
		assertTrue(fragment.adapter.getCheckedPositions().isEmpty());
	}

	@Test
	public void aRowWithNoUrlOpensNothing() {
		// An hour after noon makes Blank the newest row, at position 0.
		put(BROWSER, "Blank", null, 0, NOON + HOUR, 1);
		activity = start();
		fragment = page(activity, 0);
		list = (ListView) fragment.getView().findViewById(R.id.ListView01);
		list.performItemClick(row(list, 0), 0, 0);
		contextItem(activity, 1, 1112, 0);
		assertNull(nextStarted());
	}

	@Test
	public void selectAllShowsNoToastWhenToastsAreOff() {
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("PREFERENCE_TOAST", false).commit();
		activity = start();
		// Clearing the toasts shown during start leaves only what select all might show.
		ShadowToast.reset();
		shadowOf(activity).clickMenuItem(R.id.action_command_select);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void aLaunchThatFailsShowsTheErrorToast() {
		// Robolectric now throws when no activity resolves a started intent, so the tap's view
		// intent fails and the error toast appears.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("error occured!!!", ShadowToast.getTextOfLatestToast());
	}
}
