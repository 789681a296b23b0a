package com.tordaro.SmartMyWeb.History;

import android.graphics.drawable.Drawable;

import java.util.Calendar;

/**
 * One row of the History tab. Its section is its day, so rows sorted newest first fall into one
 * section a day.
 */
final class HistoryRow {
	final String kind;
	final Drawable icon;
	final String title;
	final String url;
	final Calendar created;
	private final String date;

	HistoryRow(HistoryAdapter adapter, String kind, Drawable icon, String title, String url,
			Calendar created, String visitCount, String date) {
		this.kind = kind;
		this.icon = icon;
		this.title = title;
		this.url = url;
		this.created = created;
		this.date = date;
	}

	/** The row's day, "yyyy.MM.dd". */
	final String getSection() {
		return date;
	}
}
