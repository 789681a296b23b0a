/*
 * Row value for BookmarkAdapter whose fields are set only by the constructor, one per sorted
 * HistoryItem in BookmarksListFragment.loadList. There, subtitle holds the kind and visit count,
 * and source holds the kind string, which the context menu passes to deleteBookmark and to the
 * edit screen.
 */
package com.tordaro.SmartMyWeb;

import android.graphics.drawable.Drawable;

final class BookmarkItem {
	private Drawable icon;
	private String title;
	private String url;
	private String subtitle;
	private long id;
	private String source;
	final BookmarksListFragment fragment;

	public BookmarkItem(BookmarksListFragment frag, Drawable icon, String title, String url,
			String subtitle, long id, String source) {
		this.fragment = frag;
		this.icon = icon;
		this.title = title;
		this.url = url;
		this.subtitle = subtitle;
		this.id = id;
		this.source = source;
	}

	public final Drawable getIcon() {
		return this.icon;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getUrl() {
		return this.url;
	}
	
	public final String getSubtitle() {
		return this.subtitle;
	}	
	
	public final long getId() {
		return this.id;
	}	
	
	public final String getSource() {
		return this.source;
	}	
}
