package com.tordaro.SmartMyWeb;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import browser.BrowserStore;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part: fills the browsers' stand-in stores, starts MainActivity, prints the tab
 * titles and saves the screen to target/main_screen.png. Run with mvn -q test -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
	static final Uri BROWSER = Uri.parse("content://browser/bookmarks");
	static final Uri CHROME = Uri.parse("content://com.android.chrome.browser/bookmarks");

	static void put(Uri store, String title, String url, int bookmark, long date, int visits) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("url", url);
		v.put("bookmark", bookmark);
		v.put("date", date);
		v.put("created", date);
		v.put("visits", visits);
		org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(store, v);
	}

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(BrowserStore.class, "browser");
		Robolectric.setupContentProvider(BrowserStore.class, "com.android.chrome.browser");
		long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
		put(BROWSER, "Example", "http://www.example.com/", 0, now - 1000, 3);
		put(BROWSER, "cats - Google Search", "http://www.google.com/m?q=cats", 0, now - day, 1);
		put(CHROME, "Android", "http://www.android.com/", 0, now - 2000, 5);
		put(CHROME, "dogs : Naver", "http://m.search.naver.com/search.naver?query=dogs", 0, now - 2 * day, 1);
		put(BROWSER, "Wikipedia", "http://en.m.wikipedia.org/", 1, now - 3 * day, 7);
		put(CHROME, "Debian", "http://www.debian.org/", 1, now - 4 * day, 2);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		System.out.println(activity.tab1.getText());
		System.out.println(activity.tab2.getText());
		System.out.println(activity.tab3.getText());

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/main_screen.png");
	}
}
