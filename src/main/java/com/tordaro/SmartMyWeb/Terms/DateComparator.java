package com.tordaro.SmartMyWeb.Terms;

import com.tordaro.SmartMyWeb.Common.HistoryItem;

import java.util.Comparator;

final class DateComparator implements Comparator {
	final HistoryListAdapter adapter;

	DateComparator(HistoryListAdapter historyListAdapter) {
		this.adapter = historyListAdapter;
	}

	// newest first
	@Override
	public final int compare(Object inObject1, Object inObject2) {
		HistoryItem inO1 = (HistoryItem) inObject1;
		HistoryItem inO2 = (HistoryItem) inObject2;
		// Swapping the operands reverses natural Calendar order. Both dates must be non-null.
		return inO2.getDate().compareTo(inO1.getDate());
	}
}
