/*
 * Reacts to the history search action view opening and closing. Expanding only logs the current
 * query. Collapsing clears the fragment's query and reloads, so the list goes back to the full,
 * unfiltered history.
 */
package com.tordaro.SmartMyWeb;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnActionExpandListener;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

final class HistoryActionExpandListener implements
		OnActionExpandListener {
	final HistoryListFragment fragment;

	HistoryActionExpandListener(HistoryListFragment listenersFragment) {
		this.fragment = listenersFragment;
	}
	
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		DebugLog.log("HistoryListFragment", "SmartMyWeb", "search onMenuItemActionCollapse()");
		fragment.query = null;
		fragment.loadList();
		// Returning true lets the action view collapse; returning false would keep the search
		// field open.
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		DebugLog.log("HistoryListFragment", "SmartMyWeb", "search onMenuItemActionExpand() mQuery :"+fragment.query);
		return true;
	}

}
