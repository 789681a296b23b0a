package com.tordaro.SmartMyWeb;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import browser.BrowserStore;

import java.util.GregorianCalendar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: the browsers' stand-in stores with rows put in, and the app started on them. */
public final class Stores {
	public static final Uri BROWSER = Uri.parse("content://browser/bookmarks");
	public static final Uri CHROME = Uri.parse("content://com.android.chrome.browser/bookmarks");
	/** Noon on 2026.01.10, local time; rows are put in some days and hours before it. */
	public static final long NOON = new GregorianCalendar(2026, 0, 10, 12, 0).getTimeInMillis();
	public static final long HOUR = 3600 * 1000L, DAY = 24 * HOUR;

	public static void register() {
		Robolectric.setupContentProvider(BrowserStore.class, "browser");
		Robolectric.setupContentProvider(BrowserStore.class, "com.android.chrome.browser");
	}

	/** Puts in a history row (bookmark 0) or a bookmark (1) and gives its _id. */
	public static long put(Uri store, String title, String url, int bookmark, long date, int visits) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("url", url);
		v.put("bookmark", bookmark);
		v.put("date", date);
		v.put("created", date);
		v.put("visits", visits);
		return Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(store, v).getLastPathSegment());
	}

	/** The title of row id in a store, or null once it is gone. */
	public static String title(Uri store, long id) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(store, new String[] { "title" }, "_id = ?", new String[] { "" + id }, null);
		String title = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return title;
	}

	public static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The pager's fragment at position, found by the tag that FragmentPagerAdapter gives it. */
	@SuppressWarnings("unchecked")
	public static <T> T page(MainActivity activity, int position) {
		activity.viewPager.setCurrentItem(position);
		ShadowLooper.idleMainLooper();
		return (T) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}

	/** Picks a row menu item, as a long press on the row at position and a tap on the item do. */
	public static void contextItem(MainActivity activity, int group, int id, int position) {
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		RoboMenuItem item = new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
		item.setGroupId(group);
		activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
		ShadowLooper.idleMainLooper();
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The intent shared through a chooser. */
	public static Intent shared() {
		Intent chooser = nextStarted();
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The menu that the action bar shows. */
	public static android.view.Menu actionMenu(View view) {
		if (view instanceof android.widget.ActionMenuView) {
			return ((android.widget.ActionMenuView) view).getMenu();
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			android.view.Menu menu = actionMenu(((android.view.ViewGroup) view).getChildAt(i));
			if (menu != null) {
				return menu;
			}
		}
		return null;
	}

	public static View row(android.widget.ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
