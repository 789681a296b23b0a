package com.tordaro.SmartMyWeb;

import com.tordaro.SmartMyWeb.Common.HistoryItem;

import java.util.Comparator;

/**
 * Orders items by title with String.compareTo, which is case-sensitive, so uppercase sorts before
 * lowercase.
 */
final class TitleComparator implements Comparator {
	final BookmarksListFragment fragment;

	TitleComparator(BookmarksListFragment frag) {
		this.fragment = frag;
	}

	public final int compare(Object paramObject1, Object paramObject2) {
		String strTitle1 = ((HistoryItem) paramObject1).getTitle();
		String strTitle2 = ((HistoryItem) paramObject2).getTitle();
		return strTitle1.compareTo(strTitle2);
	}
}
