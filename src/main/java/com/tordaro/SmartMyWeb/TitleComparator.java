/*
 * Orders HistoryItems by title with String.compareTo, which compares UTF-16 code units
 * case-sensitively, so "Zoo" sorts before "apple".
 */
package com.tordaro.SmartMyWeb;

import com.tordaro.SmartMyWeb.Common.HistoryItem;

import java.util.Comparator;

final class TitleComparator implements Comparator<HistoryItem> {
	final BookmarksListFragment fragment;

	TitleComparator(BookmarksListFragment frag) {
		this.fragment = frag;
	}

	public final int compare(HistoryItem item1, HistoryItem item2) {
		String strTitle1 = item1.getTitle();
		String strTitle2 = item2.getTitle();
		return strTitle1.compareTo(strTitle2);
	}
}
