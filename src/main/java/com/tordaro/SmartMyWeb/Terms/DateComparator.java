/*
 * Orders history items newest first by comparing the second item's date against the first, which
 * reverses the natural date order.
 */
package com.tordaro.SmartMyWeb.Terms;

import com.tordaro.SmartMyWeb.Common.HistoryItem;

import java.util.Comparator;

final class DateComparator implements Comparator<HistoryItem> {
	final HistoryListAdapter adapter;

	DateComparator(HistoryListAdapter historyListAdapter) {
		this.adapter = historyListAdapter;
	}

	// newest first
	@Override
	public final int compare(HistoryItem item1, HistoryItem item2) {
		return item2.getDate().compareTo(item1.getDate());
	}
}
