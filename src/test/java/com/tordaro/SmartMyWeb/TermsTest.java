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

import com.tordaro.SmartMyWeb.Common.HistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {
	MainActivity activity;
	TermsListFragment fragment;
	ListView list;
	/**
	 * The _id of the Chrome row, so a delete can be checked in the store itself.
	 */
	long naverDogs;

	@Before
	public void setUp() {
		register();
		// Example has no search parameter and stays off the list; dogs, an hour before noon, is
		// newer than cats and comes first.
		put(BROWSER, "Example", "http://example.com/", 0, NOON, 1);
		put(BROWSER, "cats - Google", "http://www.google.com/m?q=cats", 0, NOON - DAY, 1);
		naverDogs = put(CHROME, "dogs : Naver", "http://m.search.naver.com/search.naver?query=dogs&where=m", 0, NOON - HOUR, 1);
		activity = start();
		fragment = page(activity, 1);
		list = (ListView) fragment.getView().findViewById(R.id.ListView01);
	}

	String title(int position) {
		// Reads the adapter's items, not list rows, so rows the list has not drawn are reached
		// too.
		return ((HistoryItem) fragment.adapter.getItems().get(position)).getTitle();
	}

	@Test
	public void listsOnlySearchesTitledByKeywordNewestFirstAndOpensTheTappedRow() {
		assertEquals(2, list.getCount());
		assertEquals("Terms (2)", activity.termsTab.getText());
		assertEquals("dogs", ((TextView) row(list, 0).findViewById(R.id.data02)).getText().toString());
		assertEquals("2026.01.10", ((TextView) row(list, 0).findViewById(R.id.data00)).getText().toString());
		assertEquals("cats", title(1));

		// Tapping a row starts an activity with that row's full URL as data.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("http://www.google.com/m?q=cats", nextStarted().getDataString());
	}

	@Test
	public void rowMenuSearchesAgainOpensCopiesSharesAndDeletes() {
		// All picks are on row 0, dogs, in group 2: 12 starts SmartQuery with the keyword, 13
		// opens the URL, 14 copies it, 15 shares with the keyword as subject, 17 deletes the store
		// row and lowers the tab count.
		contextItem(activity, 2, 12, 0);
		Intent again = nextStarted();
		assertEquals(SmartQuery.class.getName(), again.getComponent().getClassName());
		assertEquals("dogs", again.getStringExtra("keyword"));

		contextItem(activity, 2, 13, 0);
		assertEquals("http://m.search.naver.com/search.naver?query=dogs&where=m", nextStarted().getDataString());

		contextItem(activity, 2, 14, 0);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://m.search.naver.com/search.naver?query=dogs&where=m", clipboard.getText().toString());

		contextItem(activity, 2, 15, 0);
		assertEquals("dogs", shared().getStringExtra(Intent.EXTRA_SUBJECT));

		contextItem(activity, 2, 17, 0);
		assertNull(Stores.title(CHROME, naverDogs));
		assertEquals("Terms (1)", activity.termsTab.getText());
	}

	@Test
	public void selectAllAndUnselectAllReachRowsOffScreen() {
		for (int i = 0; i < 30; i++) {
			// The activity is started again so the list loads these thirty with the two from
			// setUp, 32 in all, and both commands must count every one.
			put(CHROME, "k" + i, "http://www.google.com/m?q=k" + i, 0, NOON - DAY - i * HOUR, 1);
		}
		activity = start();
		fragment = page(activity, 1);
		shadowOf(activity).clickMenuItem(R.id.action_command_select);
		assertEquals(32, fragment.adapter.getCheckedPositions().size());
		shadowOf(activity).clickMenuItem(R.id.action_command_unselect);
		assertTrue(fragment.adapter.getCheckedPositions().isEmpty());
	}

	@Test
	public void commandsSelectUnselectSendAndDeleteCheckedRows() {
		shadowOf(activity).clickMenuItem(R.id.action_command_select);
		assertEquals(activity.getString(R.string.toast_select_all), ShadowToast.getTextOfLatestToast());
		assertEquals(2, fragment.adapter.getCheckedPositions().size());
		shadowOf(activity).clickMenuItem(R.id.action_command_unselect);
		assertEquals(activity.getString(R.string.toast_unselect_all), ShadowToast.getTextOfLatestToast());
		assertTrue(fragment.adapter.getCheckedPositions().isEmpty());

		((CheckBox) row(list, 1).findViewById(R.id.checkBox)).setChecked(true);
		// Only row 1, cats, is checked, so send shares a blank line, its keyword and URL, and
		// delete then leaves dogs alone.
		shadowOf(activity).clickMenuItem(R.id.action_command_send);
		assertEquals("\ncats\nhttp://www.google.com/m?q=cats\n", shared().getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.action_command_delete);
		assertEquals(1, fragment.adapter.getCount());
		assertEquals("dogs", title(0));
	}
}
