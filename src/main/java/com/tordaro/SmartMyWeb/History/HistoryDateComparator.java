package com.tordaro.SmartMyWeb.History;

import com.tordaro.SmartMyWeb.Common.HistoryItem;

import java.util.Comparator;

final class HistoryDateComparator implements Comparator {
	final HistoryAdapter adapter;

	HistoryDateComparator(HistoryAdapter classAdapter) {
		super();
		adapter = classAdapter;
	}

	@Override
	public final int compare(Object obj0, Object obj1) {
		HistoryItem item0 = (HistoryItem) obj0;
		HistoryItem item1 = (HistoryItem) obj1;
		
		// Arguments are compared in reverse so the newer created time sorts first.
		return item1.getDate().compareTo(item0.getDate()); // Descending
	}
}
