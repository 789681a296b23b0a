package com.tordaro.SmartMyWeb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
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

	@Test
	public void start() throws Exception {
		Stores.register();
		long now = System.currentTimeMillis(), day = Stores.DAY;
		Stores.put(Stores.BROWSER, "Example", "http://www.example.com/", 0, now - 1000, 3);
		Stores.put(Stores.BROWSER, "cats - Google Search", "http://www.google.com/m?q=cats", 0, now - day, 1);
		Stores.put(Stores.CHROME, "Android", "http://www.android.com/", 0, now - 2000, 5);
		Stores.put(Stores.CHROME, "dogs : Naver", "http://m.search.naver.com/search.naver?query=dogs", 0, now - 2 * day, 1);
		Stores.put(Stores.BROWSER, "Wikipedia", "http://en.m.wikipedia.org/", 1, now - 3 * day, 7);
		Stores.put(Stores.CHROME, "Debian", "http://www.debian.org/", 1, now - 4 * day, 2);

		MainActivity activity = Stores.start();
		// Let a frame pass, so that layout runs as on a device before the screen is drawn.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		System.out.println(activity.historyTab.getText());
		System.out.println(activity.termsTab.getText());
		System.out.println(activity.bookmarksTab.getText());

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/main_screen.png");
	}
}
