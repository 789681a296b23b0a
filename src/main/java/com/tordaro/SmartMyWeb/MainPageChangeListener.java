package com.tordaro.SmartMyWeb;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

/**
 * Keeps the action bar navigation in step with swipes. Page positions must equal navigation item
 * indexes.
 */
final class MainPageChangeListener extends SimpleOnPageChangeListener {
	final MainActivity activity;

	MainPageChangeListener(final MainActivity act) {
		this.activity = act;
	}

	/**
	 * This method will be invoked when a new page becomes selected. Animation
	 * is not necessarily complete.
	 */
	@Override
	public void onPageSelected(final int position) {
		// When swiping between different sections, select the corresponding
		// navigation item in the action bar.
		activity.actionBar.setSelectedNavigationItem(position);
	}
}
