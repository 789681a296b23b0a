package com.tordaro.SmartMyWeb.Terms;

import android.graphics.drawable.Drawable;

import java.util.Calendar;

/**
 * One row of the Terms tab, titled by its search keyword. Its section is its day, so rows sorted
 * newest first fall into one section a day.
 */
final class HistoryRow {
	final String kind;
	final Drawable icon;
	final String title;
	final String url;
	final Calendar date;
	private final String dateShort;

	HistoryRow(HistoryListAdapter adapter, String kind, Drawable icon, String title, String url,
			Calendar date, String visits, String dateShort) {
		this.kind = kind;
		this.icon = icon;
		this.title = title;
		this.url = url;
		this.date = date;
		this.dateShort = dateShort;
	}

	/** The row's day, "yyyy.MM.dd". */
	final String getSection() {
		return dateShort;
	}
}
