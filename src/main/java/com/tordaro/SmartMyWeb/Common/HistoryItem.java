package com.tordaro.SmartMyWeb.Common;

import android.graphics.drawable.Drawable;

import java.util.Calendar;

/**
 * One history entry, search or bookmark as read from a browser's store. kind is the store's label,
 * date the visit time and dateShort its "yyyy.MM.dd" day; bookmarks leave both dates null.
 */
public final class HistoryItem {
	private final String kind;
	private final long id;
	private final Drawable icon;
	private final String title;
	private final String url;
	private final Calendar date;
	private final String visits;
	private final String dateShort;

	public HistoryItem(String kind, long id, Drawable icon, String title, String url, Calendar date,
			String visits, String dateShort) {
		this.kind = kind;
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.url = url;
		this.date = date;
		this.visits = visits;
		this.dateShort = dateShort;
	}

	public final String getKind() {
		return kind;
	}

	public final long getId() {
		return id;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUrl() {
		return url;
	}

	public final Calendar getDate() {
		return date;
	}

	public final String getVisits() {
		return visits;
	}

	public final String getDateShort() {
		return dateShort;
	}
}
