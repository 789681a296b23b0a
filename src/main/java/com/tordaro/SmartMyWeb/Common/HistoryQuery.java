package com.tordaro.SmartMyWeb.Common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the history and bookmarks of the stock browser and of Chrome. Both keep them in
 * one bookmarks table, where bookmark is 1 for a bookmark and 0 for a history entry.
 */
public final class HistoryQuery {
	private static final Uri BROWSER = Uri.parse("content://browser/bookmarks");
	private static final Uri CHROME = Uri.parse("content://com.android.chrome.browser/bookmarks");
	/** R.string.view_browser_kind_chrome, the label of Chrome's rows; any other label is the browser's. */
	private static final String KIND_CHROME = "Chrome";
	private static final String[] COLUMNS = { "_id", "favicon", "title", "url", "date", "visits" };
	/** The URL parameters that carry a search keyword, as Terms.HistoryListAdapter reads them. */
	private static final String[] SEARCH_PARAMETERS = { "search_query", "query", "search", "wd", "q", "p" };

	/**
	 * History newest first: "1" the browser's, "2" Chrome's, "3" and "4" only their searches. A
	 * non-null filter keeps the rows whose title or URL contains it.
	 */
	public static Cursor query(String which, ContentResolver cr, String filter) {
		StringBuilder where = new StringBuilder("bookmark = 0");
		List<String> args = new ArrayList<String>();
		if ("3".equals(which) || "4".equals(which)) {
			where.append(" AND (");
			for (int i = 0; i < SEARCH_PARAMETERS.length; i++) {
				where.append(i == 0 ? "" : " OR ").append("url LIKE ? OR url LIKE ?");
				args.add("%?" + SEARCH_PARAMETERS[i] + "=%");
				args.add("%&" + SEARCH_PARAMETERS[i] + "=%");
			}
			where.append(')');
		}
		return select(which, cr, where, args, filter, "date DESC");
	}

	/**
	 * Bookmarks, "1" the browser's and "2" Chrome's: sortMode 0 by title, any other newest first.
	 */
	public static Cursor queryBookmarks(ContentResolver cr, int sortMode, String which, String filter) {
		return select(which, cr, new StringBuilder("bookmark = 1"), new ArrayList<String>(), filter,
				sortMode == 0 ? "title" : "created DESC");
	}

	/** Removes the history row id from the store that kind labels. */
	public static void delete(String kind, ContentResolver cr, long id) {
		cr.delete(store(kind), "_id = ? AND bookmark = 0", new String[] { String.valueOf(id) });
	}

	/** Removes the bookmark id from the store that kind labels. */
	public static void deleteBookmark(String kind, ContentResolver cr, long id) {
		cr.delete(store(kind), "_id = ? AND bookmark = 1", new String[] { String.valueOf(id) });
	}

	/** Gives the bookmark id in the store that kind labels a new title and URL. */
	public static void updateBookmark(String kind, ContentResolver cr, long id, String title, String url) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		cr.update(store(kind), values, "_id = ? AND bookmark = 1", new String[] { String.valueOf(id) });
	}

	private static Uri store(String kind) {
		return KIND_CHROME.equals(kind) ? CHROME : BROWSER;
	}

	private static Cursor select(String which, ContentResolver cr, StringBuilder where, List<String> args,
			String filter, String order) {
		if (filter != null) {
			where.append(" AND (title LIKE ? OR url LIKE ?)");
			args.add("%" + filter + "%");
			args.add("%" + filter + "%");
		}
		Uri uri = "2".equals(which) || "4".equals(which) ? CHROME : BROWSER;
		return cr.query(uri, COLUMNS, where.toString(), args.toArray(new String[args.size()]), order);
	}
}
