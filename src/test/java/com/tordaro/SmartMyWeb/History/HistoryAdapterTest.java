/*
 * Checks HistoryAdapter's day sections, pinned header states and checked positions on rows read
 * from the stores. Three history rows across two days and both stores give two sections. A store
 * with no rows gives the no-items header, and checked positions behave as a set.
 */
package com.tordaro.SmartMyWeb.History;

import static com.tordaro.SmartMyWeb.Stores.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.widget.TextView;

import com.tordaro.SmartMyWeb.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryAdapterTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void rowsOfOneDayFormOneSectionAndTheHeaderIsPushedUpAtItsLastRow() {
		register();
		put(BROWSER, "a", "http://a/", 0, NOON, 1);
		// One hour before noon keeps b on a's day, while c, a day earlier, starts the second
		// section at position 2.
		put(CHROME, "b", "http://b/", 0, NOON - HOUR, 1);
		put(BROWSER, "c", "http://c/", 0, NOON - DAY, 1);
		HistoryAdapter adapter = new HistoryAdapter(app, null);

		assertEquals(Arrays.asList("2026.01.10", "2026.01.09"), Arrays.asList(adapter.getSections()));
		assertEquals(2, adapter.getPositionForSection(1));
		assertEquals(1, adapter.getSectionForPosition(2));
		assertEquals(PinnedHeaderProvider.HEADER_VISIBLE, adapter.getHeaderState(0));
		// Row 1 is the last row of the first day, so the next section's header pushes its header
		// up.
		assertEquals(PinnedHeaderProvider.HEADER_PUSHED_UP, adapter.getHeaderState(1));
		assertEquals("2026.01.09", ((TextView) adapter.getHeaderView(2)).getText().toString());
	}

	@Test
	public void anEmptyListsHeaderShowsTheNoItemsText() {
		register();
		HistoryAdapter adapter = new HistoryAdapter(app, null);
		assertEquals(app.getString(R.string.text_no_items), ((TextView) adapter.getHeaderView(0)).getText().toString());
	}

	@Test
	public void checkedPositionsAreKeptAsASet() {
		register();
		HistoryAdapter adapter = new HistoryAdapter(app, null);
		HistorySelectionListener row3 = new HistorySelectionListener(adapter, 3);
		row3.onCheckedChanged(null, true);
		// Checking row 3 a second time adds no second entry; unchecking it later leaves only 5.
		row3.onCheckedChanged(null, true);
		new HistorySelectionListener(adapter, 5).onCheckedChanged(null, true);
		assertEquals(Arrays.asList(3, 5), adapter.getCheckedPositions());
		row3.onCheckedChanged(null, false);
		assertEquals(Arrays.asList(5), adapter.getCheckedPositions());
	}
}
