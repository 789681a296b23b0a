package com.tordaro.SmartMyWeb.Terms;

import static com.tordaro.SmartMyWeb.Stores.*;
import static org.junit.Assert.*;

import android.app.Application;

import com.tordaro.SmartMyWeb.Common.HistoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryListAdapterTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theKeywordIsTheFirstSearchParameterInItsOrderAndOtherUrlsAreLeftOut() {
		register();
		// Rows are a millisecond apart, newest first. Row 2 yields owls rather than dogs, so the
		// adapter follows its own order of parameter names, not the URL's; row 3's empty search=
		// value is not taken; row 5 has no search parameter and row 6 is a bookmark, so both are
		// left out.
		put(BROWSER, "1", "http://y/?q=cats&p=2", 0, NOON, 1);
		put(BROWSER, "2", "http://t/results?query=dogs&search_query=owls", 0, NOON - 1, 1);
		put(CHROME, "3", "http://w/?search=&wd=bees&q=ants", 0, NOON - 2, 1);
		put(CHROME, "4", "http://k/?p=fox", 0, NOON - 3, 1);
		put(CHROME, "5", "http://plain.example.com/page?id=4", 0, NOON - 4, 1);
		put(BROWSER, "6", "http://b/?q=bookmarked", 1, NOON - 5, 1);
		HistoryListAdapter adapter = new HistoryListAdapter(app, null);

		List<String> keywords = new ArrayList<String>();
		for (Object item : adapter.getItems()) {
			keywords.add(((HistoryItem) item).getTitle());
		}
		assertEquals(Arrays.asList("cats", "owls", "bees", "fox"), keywords);
	}

	@Test
	public void rowsOfOneDayFormOneSectionAndTheHeaderIsPushedUpAtItsLastRow() {
		register();
		// NOON falls on 2026.01.10 and NOON - DAY on the day before, giving two sections. Row 0 is
		// the last of its section with another section after it, so its header is pushed up; row 1
		// ends the last section and shows its header.
		put(BROWSER, "a", "http://a/?q=a", 0, NOON, 1);
		put(CHROME, "b", "http://b/?q=b", 0, NOON - DAY, 1);
		HistoryListAdapter adapter = new HistoryListAdapter(app, null);
		assertEquals(Arrays.asList("2026.01.10", "2026.01.09"), Arrays.asList(adapter.getSections()));
		assertEquals(PinnedHeaderAdapter.PUSHED_UP, adapter.getHeaderState(0));
		assertEquals(PinnedHeaderAdapter.SHOW, adapter.getHeaderState(1));
	}

	@Test
	public void checkedPositionsAreKeptAsASet() {
		register();
		// No rows are put in: positions 3 and 5 are accepted on an empty adapter. Checking 3 twice
		// still leaves one entry, and unchecking it removes that entry.
		HistoryListAdapter adapter = new HistoryListAdapter(app, null);
		RowCheckListener row3 = new RowCheckListener(adapter, 3);
		row3.onCheckedChanged(null, true);
		row3.onCheckedChanged(null, true);
		new RowCheckListener(adapter, 5).onCheckedChanged(null, true);
		assertEquals(Arrays.asList(3, 5), adapter.getCheckedPositions());
		row3.onCheckedChanged(null, false);
		assertEquals(Arrays.asList(5), adapter.getCheckedPositions());
	}
}
