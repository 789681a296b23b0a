/*
 * Orders HistoryItems newest first by comparing item1's Calendar to item0's; HistoryAdapter sorts
 * the merged sources with it.
 */
package com.tordaro.SmartMyWeb.History;

import com.tordaro.SmartMyWeb.Common.HistoryItem;

import java.util.Comparator;

final class HistoryDateComparator implements Comparator<HistoryItem> {
	final HistoryAdapter adapter;

	HistoryDateComparator(HistoryAdapter classAdapter) {
		super();
		adapter = classAdapter;
	}

	@Override
	public final int compare(HistoryItem item0, HistoryItem item1) {
		
		return item1.getDate().compareTo(item0.getDate()); // Descending
	}
}
