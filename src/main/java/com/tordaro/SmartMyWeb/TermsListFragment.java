/*
 * Shows history entries in a pinned-header list and lets the user open, share, copy, delete or
 * query them. Android calls the methods in a fixed order: onAttach stores the context and the
 * count callback, onCreate reads the toast preference, and onCreateView inflates the layout.
 * onStart then calls loadList, which builds a fresh adapter, wires the list and reports the row
 * count to the host. Single-row actions come from the context menu. Multi-row actions come from
 * the options menu and work on the adapter's checked positions. Each deletion ends with loadList,
 * so the list and the host's count stay in step with the stored data.
 */
package com.tordaro.SmartMyWeb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.tordaro.SmartMyWeb.Common.BookmarkActions;
import com.tordaro.SmartMyWeb.Common.HistoryQuery;
import com.tordaro.SmartMyWeb.Terms.HistoryListAdapter;
import com.tordaro.SmartMyWeb.Terms.TermsPinnedHeaderListView;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

import java.util.ArrayList;

public final class TermsListFragment extends SherlockFragment {

	/**
	 * Passed to every new adapter in loadList; no code in this class assigns it, so it stays null.
	 */
	private String filter = null;
	
	TermsPinnedHeaderListView listView;
	/**
	 * Replaced on every loadList, so checked positions and other adapter state are lost after each
	 * start or deletion.
	 */
	HistoryListAdapter adapter = null;
	/**
	 * Set in onAttach; onCreate needs it for preferences, so it must be set before onCreate runs.
	 */
	Context context = null;
	/**
	 * The footer of this fragment's view.
	 */
	LinearLayout appFooter;
	
	/**
	 * Read only in onCreate, so a changed setting applies once the fragment is created again.
	 */
	boolean toastEnabled;
	SharedPreferences preferences;
	
	// Interface for notifying Parent activity of historyItem count changed.
	OnTermsCountedListener countListener;

	@Override
	public void onAttach(Activity activity) {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "onAttach()");
		super.onAttach(activity);
		context = activity;
		// Make sure that our supporting Activity implements the interface callback
		try {
			// The host must implement OnTermsCountedListener; otherwise attaching fails with a
			// ClassCastException naming the activity.
			countListener = (OnTermsCountedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnTermsCountedListener");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "onCreate()");
		super.onCreate(savedInstanceState);
		// Without this, Android never calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);

		// check if toast is enabled
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		toastEnabled = preferences.getBoolean("PREFERENCE_TOAST", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "onCreate()");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.terms_list, container, false);
		appFooter = (LinearLayout) view.findViewById(R.id.app_footer);
		return view;
	}

	@Override
	public void onStart() {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "onStart()");
		super.onStart();
		
		// Reloading on every start means that returning from Settings, SmartQuery or a share
		// chooser shows fresh data.
		loadList();
	}

	private void loadList() {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "loadList()");
		
		// row adapter
		adapter = new HistoryListAdapter(context, filter);
		// getView is non-null here because onCreateView has already run before onStart.
		listView = (TermsPinnedHeaderListView) getView().findViewById(R.id.ListView01);
		listView.setAdapter(adapter);
		// The same adapter supplies both the rows and the pinned section headers.
		listView.setPinnedHeaderAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		registerForContextMenu(listView);

		// Interface callback for setting Header history Item count string
		int count = adapter.getCount();
		DebugLog.log("TermsListFragment", "SmartMyWeb", "onStart() getHistoryCount : " + count);
		// The host hears the new count after every reload, including reloads that follow a
		// deletion.
		countListener.onTermsCounted(count);
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem menuItem) {
		// Android offers a context item to every fragment of the activity, so a hidden fragment
		// returns false to let the visible one handle it.
		if (!getUserVisibleHint())
			return false;

		// Group 2 marks the items added in onCreateContextMenu, so menus from other fragments fall
		// through to false.
		if (menuItem.getGroupId() == 2) { // History group context menu

			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
			DebugLog.log("TermsListFragment", "SmartMyWeb", "onContextItemSelected() info.id : " + info.id);
			// info.id is used as an index into the item list; onCreateContextMenu has already
			// stopped header rows, whose id is -1, from getting a menu.
			String kind = adapter.getItems().get((int) info.id).getKind();
			long _id = adapter.getItems().get((int) info.id).getId();
			String keyword = adapter.getItems().get((int) info.id).getTitle();
			String url = adapter.getItems().get((int) info.id).getUrl();

			// These ids match the menu.add calls in onCreateContextMenu.
			switch (menuItem.getItemId()) {
			case 12: // SmartQuery this
				Intent i1 = new Intent(context, SmartQuery.class);
				i1.putExtra("keyword", keyword);
				startActivityForResult(i1, 1);
				break;
			case 13: // Open
				if (url != null)
					launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				break;
			case 14: // Copy to clipboard
				if (url != null)
					BookmarkActions.copyToClipboard(getActivity(), url, getString(R.string.Commons_UrlCopyToastMessage));
				break;
			case 15: // Share site link
				if (url != null) {
					BookmarkActions.shareLink(getActivity(), keyword, url);
				}
				break;
			case 17: // deleteHistoricalItem
				HistoryQuery.delete(kind, getActivity().getContentResolver(), _id);
				// Reloading rebuilds the adapter so the deleted row disappears and the host count
				// drops.
				loadList();
				break;
			}
			return true;
		} 
		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		DebugLog.log("TermsListFragment", "SmartMyWeb", "onCreateContextMenu() ");

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		DebugLog.log("TermsListFragment", "SmartMyWeb", "onCreateContextMenu() id : " + info.id);
		String keyword = null;

		if (info.id != -1) { //If You're clicking on Header Item Info.id is equal to -1.
			keyword = adapter.getItems().get((int) info.id).getTitle();
			if (keyword != null)
				menu.setHeaderTitle(keyword);
		} else {
			// A header row has no item to act on, so it gets no menu.
			return;
		}

		// All five items share group 2, which onContextItemSelected checks before reading the row.
		menu.add(2, 12, 0, R.string.menu_smartquery);
		menu.add(2, 13, 0, R.string.menu_openintab);
		menu.add(2, 14, 0, R.string.menu_copyurl);
		menu.add(2, 15, 0, R.string.menu_sharelink);
		menu.add(2, 17, 0, R.string.menu_deletehistory);
	}

	// Only the first intent is started
	public void launchIntent(Intent... params) {
		try {
			// Only the first argument is used; with no arguments the index throws and the catch
			// shows the error toast.
			startActivity(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			// This catch also covers an intent that no installed app can handle, so a bad URL
			// shows a toast instead of crashing.
			Toast.makeText(getActivity(), "error occured!!!", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.terms_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "onOptionsItemSelected()" + item.getItemId());
		switch (item.getItemId()) {

		case R.id.action_settings:
			Intent i = new Intent(context, Settings.class);
			startActivity(i);
			((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		case R.id.action_command_delete: {
			// The checked positions index the current adapter, so they must be read before any
			// reload replaces it.
			deleteSelectedItems(adapter.getCheckedPositions());
			break;
		}
		case R.id.action_command_send: {
			sendSelectedItems(adapter.getCheckedPositions());
			break;
		}
		case R.id.action_command_select: {
			selectAll();
			break;
		}
		case R.id.action_command_unselect: {
			unselectAll();
			break;
		}
		}
		// Returns true for every id, including ids not handled above, so no other handler sees
		// these items.
		return true;
	}

	/**
	 * Positions refer to the current adapter, which is not replaced until loadList at the end, so
	 * they stay valid through the loop. An empty list deletes nothing but still reloads.
	 */
	private void deleteSelectedItems(ArrayList<Integer> itemList) {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "deleteSelectedItem : " + itemList.size());
		for (int i = 0, size = itemList.size(); i < size; i++) {
			DebugLog.log("TermsListFragment", "SmartMyWeb", "deleteSelectedItem itemList.get(i) : " + itemList.get(i));
			int position = itemList.get(i);
			String kind = adapter.getItems().get(position).getKind();
			long _id = adapter.getItems().get(position).getId();
			DebugLog.log("TermsListFragment", "SmartMyWeb", "deleteSelectedItem kind _id : " + kind + "," + _id);
			// Each row carries its own kind, so one selection can mix kinds and each row is
			// deleted by its own kind and id.
			HistoryQuery.delete(kind, getActivity().getContentResolver(), _id);
		}
		loadList();
	}
	
	private void unselectAll() {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "commandUnSelectAll getCount :" + listView.getCount());
		// Rows off screen have no view, so every position is unchecked in the adapter, and
		// notifyDataSetChanged redraws the boxes on screen.
		for (int i = 0, count = listView.getCount(); i < count; i++) {
			// Boxing to Integer selects remove(Object), which drops the value i; remove(int) would
			// drop whatever sits at index i.
			adapter.getCheckedPositions().remove(Integer.valueOf(i));
		}
		adapter.notifyDataSetChanged();
		if (toastEnabled) {
			Toast.makeText(context, R.string.toast_unselect_all, 2000).show();
		}
	}
	
	private void selectAll() {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "buttonSelectAll getCount :" + listView.getCount());
		for (int i = 0, count = listView.getCount(); i < count; i++) {
			// The contains check keeps each position in the list only once, even if selectAll runs
			// twice.
			if (!adapter.getCheckedPositions().contains(i)) {
				adapter.getCheckedPositions().add(i);
			}
		}
		adapter.notifyDataSetChanged();
		if (toastEnabled) {
			Toast.makeText(context, R.string.toast_select_all, 2000).show();
		}
	}

	private void sendSelectedItems(ArrayList<Integer> itemList) {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "sendSelectedItem : " + itemList.size());
		String share_title = getString(R.string.text_share_title);
		String share_items = "";
		
		for (int i = 0, size = itemList.size(); i < size; i++) {
			DebugLog.log("TermsListFragment", "SmartMyWeb", "printItemList itemList.get(i) : " + itemList.get(i));
			int ii = itemList.get(i);
			// Each row adds a blank-line-separated block: for rows "A" at "u1" and "B" at "u2" the
			// text becomes "\nA\nu1\n\nB\nu2\n".
			String oneItem = "\n" + adapter.getItems().get(ii).getTitle()+"\n"+adapter.getItems().get(ii).getUrl()+"\n";
			share_items += oneItem;
		}
		
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, share_title);
		shareIntent.putExtra(Intent.EXTRA_TITLE, share_title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_items);
		shareIntent.setType("text/plain");
		// With no rows checked, the text is empty but the chooser still opens.
		startActivity(Intent.createChooser(shareIntent, getString(R.string.text_share)));
	}

}
