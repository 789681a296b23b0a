/*
 * Supplies the three pages of the main ViewPager: HistoryListFragment at 0, then TermsListFragment
 * and BookmarksListFragment. Page titles are taken from the activity's string resources and
 * upper-cased in the device locale. FragmentPagerAdapter calls getItem only when a page's fragment
 * does not exist yet. Any position outside 0 to 2 gives null for both the fragment and the title.
 */
package com.tordaro.SmartMyWeb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.Locale;

public final class SectionsPagerAdapter extends FragmentPagerAdapter {

	final MainActivity activity;

	public SectionsPagerAdapter(final MainActivity act, final FragmentManager fm) {
		super(fm);
		this.activity = act;
	}

	@Override
	public Fragment getItem(final int position) {
		SherlockFragment fragment = null;
		// getItem is called to instantiate the fragment for the given page.
		switch (position) {
		case 0:
			fragment = new HistoryListFragment();
			break;
		case 1:
			fragment = new TermsListFragment();
			break;
		case 2:
			fragment = new BookmarksListFragment();
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// This must match the three cases handled in getItem and getPageTitle.
		return 3;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		// Upper-casing with the default locale follows that language's casing rules.
		final Locale l = Locale.getDefault();
		String title = null;
		switch (position) {
		case 0:
			title = activity.getString(R.string.title_section1).toUpperCase(l);
			break;
		case 1:
			title = activity.getString(R.string.title_section2).toUpperCase(l);
			break;
		case 2:
			title = activity.getString(R.string.title_section3).toUpperCase(l);
			break;
		default:
			break;
		}
		return title;
	}
}
