/*
 * Drives the Bookmarks tab of MainActivity under Robolectric against rows put into the browser and
 * Chrome stores. setUp puts one browser history row and three bookmarks, starts the activity and
 * takes the third pager page's list, so each test starts from Apple, Mango and Zebra sorted by
 * title. Row menu items are fired through contextItem with a row position. edit() keeps the intent
 * that started the editor so its result can be handed back to MainActivity and the reload
 * observed.
 */
package com.tordaro.SmartMyWeb;

import static com.tordaro.SmartMyWeb.Stores.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	MainActivity activity;
	BookmarksListFragment fragment;
	ListView list;
	/**
	 * Id of the Chrome bookmark Zebra, kept so its title can be read back from the store after an
	 * edit or delete.
	 */
	long chromeZebra;
	/**
	 * The intent that started the editor, kept so a test can hand MainActivity the editor's result
	 * for that same request.
	 */
	ShadowActivity.IntentForResult started;

	@Before
	public void setUp() {
		register();
		// A history row, bookmark flag 0, which must stay out of the bookmarks list and out of its
		// count of 3.
		put(BROWSER, "Zoo history", "http://zoo.example.com/", 0, NOON, 1);
		put(BROWSER, "Mango", "http://mango.example.com/", 1, NOON, 4);
		chromeZebra = put(CHROME, "Zebra", "http://zebra.example.com/", 1, NOON, 2);
		put(CHROME, "Apple", "http://apple.example.com/", 1, NOON, 7);
		activity = start();
		fragment = page(activity, 2);
		list = (ListView) fragment.getView().findViewById(android.R.id.list);
	}

	String text(int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void listsBothBookmarksByTitleWithKindAndVisitsAndOpensTheTappedRow() {
		assertEquals("Bookmarks (3)", activity.bookmarksTab.getText());
		assertEquals("Apple", text(0, R.id.data02));
		assertNotNull(((ImageView) row(list, 0).findViewById(R.id.data01)).getDrawable());
		assertEquals("http://apple.example.com/", text(0, R.id.data03));
		// The fourth line joins the store's kind label with the visit count given as put's last
		// argument, 7 here.
		assertEquals("Chrome   (7 Visits)", text(0, R.id.data04));
		assertEquals("Mango", text(1, R.id.data02));
		assertEquals("Browser   (4 Visits)", text(1, R.id.data04));
		assertEquals("Zebra", text(2, R.id.data02));
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.BookmarksListActivity_EmptyTextView).getVisibility());

		// Row 1 is Mango, so its URL becomes the started intent's data.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("http://mango.example.com/", nextStarted().getDataString());
	}

	@Test
	public void anEmptyListShowsTheEmptyText() {
		// Each delete at position 0 reloads the list and moves the next row up, so three calls
		// remove all three bookmarks.
		contextItem(activity, 3, 106, 0);
		contextItem(activity, 3, 106, 0);
		contextItem(activity, 3, 106, 0);
		assertEquals("Bookmarks (0)", activity.bookmarksTab.getText());
		assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.BookmarksListActivity_EmptyTextView).getVisibility());
	}

	@Test
	public void rowMenuOpensCopiesSharesAndDeletes() {
		// Row 2 is Zebra, a Chrome bookmark; the open, copy, share and delete items each act on it
		// in turn.
		contextItem(activity, 3, 102, 2);
		assertEquals("http://zebra.example.com/", nextStarted().getDataString());

		contextItem(activity, 3, 103, 2);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://zebra.example.com/", clipboard.getText().toString());
		assertEquals(activity.getString(R.string.Commons_UrlCopyToastMessage), ShadowToast.getTextOfLatestToast());

		contextItem(activity, 3, 104, 2);
		Intent shared = shared();
		assertEquals("Zebra", shared.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://zebra.example.com/", shared.getStringExtra(Intent.EXTRA_TEXT));

		contextItem(activity, 3, 106, 2);
		// The delete reaches only Chrome's row: the browser's history row with id 1 keeps its
		// title.
		assertNull(Stores.title(CHROME, chromeZebra));
		assertEquals("Zoo history", Stores.title(BROWSER, 1));
		assertEquals("Bookmarks (2)", activity.bookmarksTab.getText());
	}

	@Test
	public void aBookmarkWithNoUrlOpensNothing() {
		// Titled Blank, this bookmark sorts between Apple and Mango, so it lands at position 1 for
		// both the tap and the menu's open.
		put(BROWSER, "Blank", null, 1, NOON, 1);
		activity = start();
		list = (ListView) ((BookmarksListFragment) page(activity, 2)).getView().findViewById(android.R.id.list);
		list.performItemClick(row(list, 1), 1, 1);
		contextItem(activity, 3, 102, 1);
		assertNull(nextStarted());
	}

	/** Starts the editor as the row menu's Edit does, on the Chrome bookmark in the last row. */
	EditBookmarkActivity edit() {
		contextItem(activity, 3, 105, 2);
		started = shadowOf(activity).getNextStartedActivityForResult();
		// setup() creates, starts and resumes the editor with the intent MainActivity sent, so the
		// extras carry Zebra's id and kind.
		return Robolectric.buildActivity(EditBookmarkActivity.class, started.intent).setup().get();
	}

	@Test
	public void editSavesTheNewTitleToThatBookmarkAndTheListReloads() {
		EditBookmarkActivity editor = edit();
		assertEquals("http://zebra.example.com/", ((EditText) editor.findViewById(R.id.EditUrl)).getText().toString());
		((EditText) editor.findViewById(R.id.EditTitle)).setText("Aardvark");
		editor.findViewById(R.id.SaveButton).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals("Aardvark", Stores.title(CHROME, chromeZebra));

		// Handing RESULT_OK back and idling the main looper lets the list reload; Aardvark then
		// sorts before Apple and takes row 0.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertEquals("Aardvark", text(0, R.id.data02));
	}

	@Test
	public void editCancelLeavesTheBookmark() {
		EditBookmarkActivity editor = edit();
		((EditText) editor.findViewById(R.id.EditTitle)).setText("Aardvark");
		editor.findViewById(R.id.CancelButton).performClick();
		assertTrue(editor.isFinishing());
		// Cancel leaves the store alone, so Zebra's title stays.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertEquals("Zebra", Stores.title(CHROME, chromeZebra));
	}
}
