/*
 * Shows the browsing history in a pinned-header list and runs actions on it: open, copy, share and
 * delete from a long-press context menu, and delete, share, select all and unselect all on checked
 * rows from the options menu. loadList is the hub. It builds a fresh HistoryAdapter from the
 * current query, rewires the list view and reports the item count to the host activity. It runs on
 * start, after deletions and whenever the search listeners change the query. The adapter's
 * checked-position list is the state shared by row selection and the bulk commands, and context is
 * only set in onAttach, which every later step relies on.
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
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.tordaro.SmartMyWeb.Common.BookmarkActions;
import com.tordaro.SmartMyWeb.Common.HistoryQuery;
import com.tordaro.SmartMyWeb.History.HistoryAdapter;
import com.tordaro.SmartMyWeb.History.HistoryPinnedHeaderListView;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

import java.util.ArrayList;

public final class HistoryListFragment extends SherlockFragment
{
    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------
    Context              context;
    /**
     * Default shared preferences, read once in onCreate for the toast setting.
     */
    SharedPreferences    preferences;
    /**
     * The host activity, cast in onAttach; it is told the item count on every loadList.
     */
    OnHistoryCountedListener     countListener;
    /**
     * A new adapter object on every loadList; the listeners and menu handlers read it through this
     * field, so they always index into the latest item list.
     */
    HistoryAdapter       adapter;
    /**
     * Set in onCreateOptionsMenu; HistoryQueryListener clears its focus after a submit.
     */
    SearchView           searchView;
    /**
     * From the PREFERENCE_TOAST preference, default true; only the selectAll and unselectAll
     * toasts check it.
     */
    boolean              toastEnabled;
    
    /**
     * Looked up again from the fragment's view on each loadList.
     */
    private HistoryPinnedHeaderListView listView;
    
    /**
     * The footer of this fragment's view.
     */
    private LinearLayout footerLayout;
    
    /** current search query, null for the full list */
    String         query;

    /**
     * Created in the constructor so it already exists when onCreateOptionsMenu hands it to the
     * SearchView.
     */
    SearchView.OnQueryTextListener queryListener;
    
    private MenuItem         searchMenuItem;

    // -------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------
    public HistoryListFragment()
    {
        context      = null;
        adapter      = null;
        query        = null;
        // The listener keeps a reference back to this fragment and writes query and calls
        // loadList through it.
        queryListener = new HistoryQueryListener(this);
    }

    /**
     * History Selected Items delete
     */
    private void deleteSelectedItems(ArrayList<Integer> itemList) {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "deleteSelectedItem : " +itemList.size());
        // Each checked position is looked up in the current items to get its kind and id. The list
        // is not rebuilt until all deletes are done, so every position still points at the same
        // row throughout the loop.
        for(int i = 0; i < itemList.size(); i++){
            DebugLog.log("HistoryListFragment", "SmartMyWeb", "deleteSelectedItem itemList.get(i) : " +itemList.get(i));
            int position = itemList.get(i);
            String mKind = adapter.getItems().get(position).getKind();
            long mId = adapter.getItems().get(position).getId();
            DebugLog.log("HistoryListFragment", "SmartMyWeb", "deleteSelectedItem kind _id : " +mKind +"," +mId);
            HistoryQuery.delete(mKind, getActivity().getContentResolver(), mId);
        }
        // One reload after all deletes gives a fresh adapter and sends the new count to the host.
        loadList();
    }

    /**
     * History All Select
     */
    private void selectAll() {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "buttonSelectAll getCount :" +listView.getCount());
        
        int total_visiblelist = listView.getCount();
        
        // Rows off screen have no view, so every position is checked in the adapter, and
        // notifyDataSetChanged redraws the boxes on screen.
        for(int i = 0; i<total_visiblelist; i++){
            // The contains check keeps the list free of duplicates, so the single remove per
            // position in unselectAll clears it fully.
            if (!adapter.getCheckedPositions().contains(i)) {
                adapter.getCheckedPositions().add(i);
            }
        }
        adapter.notifyDataSetChanged();
        if(toastEnabled)Toast.makeText(context, R.string.toast_select_all, 2000).show();
    }

    /**
     * History Selected Items send
     */
    private void sendSelectedItems(ArrayList<Integer> itemList) {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "sendSelectedItem : " +itemList.size());
        String subject = getString(R.string.text_share_title);
        String message = "";

        // Each checked row adds a newline, its title, a newline, its URL and a newline, so two
        // rows come out separated by a blank line. The text follows the order of the checked list,
        // not list order. With no checked rows the share still opens, with empty text.
        for(int i = 0; i < itemList.size(); i++){
            DebugLog.log("HistoryListFragment", "SmartMyWeb", "printItemList itemList.get(i) : " +itemList.get(i));
            int position = itemList.get(i);
            String message1 = "\n"+adapter.getItems().get(position).getTitle()+
                    "\n"+adapter.getItems().get(position).getUrl()+"\n";
            message = message + message1;
        }
        // The subject goes into both EXTRA_SUBJECT and EXTRA_TITLE, and createChooser makes
        // Android show an app picker rather than a remembered default.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TITLE,   subject);
        intent.putExtra(Intent.EXTRA_TEXT,    message);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.text_share)));
    }

    /**
     * History All UnSelect
     */
    private void unselectAll() {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "commandUnSelectAll getCount :" +listView.getCount());
        
        int total_visiblelist = listView.getCount();
        // Every position, as in selectAll, so rows off screen are unchecked too.
        for(int i = 0; i<total_visiblelist; i++){
            // Integer.valueOf makes this remove(Object), which deletes the value i; remove(int)
            // would instead drop the element at index i.
            adapter.getCheckedPositions().remove(Integer.valueOf(i));
        }
        adapter.notifyDataSetChanged();
        if(toastEnabled)Toast.makeText(context, R.string.toast_unselect_all, 2000).show();
    }
    
    public final void loadList()
    {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "loadList()");
        
        // Rebuilding rather than refreshing means each call picks up the current query and the
        // current store contents.
        adapter = new HistoryAdapter(context, query);
        // getView() must be non-null here, so loadList only works once onCreateView has run;
        // onStart makes the first call.
        listView = (HistoryPinnedHeaderListView)getView().findViewById(R.id.ListView01);
        listView.setAdapter(adapter);
        // The same adapter also supplies the pinned section headers.
        listView.setHeaderAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        // Registering on every reload keeps the context menu attached to the list view.
        registerForContextMenu(listView);
        
        int _count = adapter.getCount();
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onStart() getHistoryCount : "+_count);
        
        // countListener is set in onAttach, so the host hears the count after every reload,
        // including searches and deletes.
        countListener.onHistoryCounted(_count);
    }
    
    /**
     * Starts the first intent, showing a toast if it fails.
     * @param intents
     */
    public void startActivitySafely(Intent... intents) {
        // Only intents[0] is started. An empty call throws inside the try, and any exception, such
        // as no activity for the URL, ends in the toast instead of propagating.
        try {
            startActivity(intents[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "error occured!!!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onAttach()");
        super.onAttach(activity);
        // onCreate and loadList use context, so it stays null until attach.
        context = activity;
      // The cast sets the contract: the host activity must implement OnHistoryCountedListener, or
      // attaching fails with a clearer message.
      try {
          countListener = (OnHistoryCountedListener) activity;
      } catch (ClassCastException e) {
          throw new ClassCastException(activity.toString()
                  + " must implement OnHistoryCountedListener");
      } catch (Exception e) {
      	e.printStackTrace();
      }
    }
    
    // -------------------------------------------------------------------------
    // Lifecycle management
    // -------------------------------------------------------------------------
    @Override
    public boolean onContextItemSelected(android.view.MenuItem menuItem)
    {
        // Context menu selections are offered to every fragment in the activity, so a fragment not
        // currently shown in the pager declines and leaves the event to the visible one.
        if (!getUserVisibleHint()) {
            return false;
        }

        // Group 1 is the group this fragment adds its items under; any other group is not this
        // fragment's to handle.
        if (menuItem.getGroupId() != 1) {
            return false;
        }
        
        // info.id is used directly as the index into getItems(); onCreateContextMenu only builds
        // the menu when it is not -1.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onContextItemSelected() (int)info.id : "+(int)info.id);
        String mKind  = adapter.getItems().get((int)info.id).getKind();
        long   mId    = adapter.getItems().get((int)info.id).getId();
        String mTitle = adapter.getItems().get((int)info.id).getTitle();
        String mUrl   = adapter.getItems().get((int)info.id).getUrl();
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onContextItemSelected() kind : "+ mKind);
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onContextItemSelected() _id : "+ mId);
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onContextItemSelected() title : "+ mTitle);
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onContextItemSelected() url : "+ mUrl);

        // item ids as added in onCreateContextMenu
        switch (menuItem.getItemId()) {
                    case 1112:
                        if (mUrl != null) {
                            startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
                        }
                        break;
                    case 1113:
                        if (mUrl != null) {
                            BookmarkActions.copyToClipboard(getActivity(), mUrl,
                                    getString(R.string.Commons_UrlCopyToastMessage));
                        }
                        break;
                    case 1114:
                        if (mUrl != null) {
                            BookmarkActions.shareLink(getActivity(), mTitle, mUrl);
                        }
                        break;
                    // Delete is the only action that changes the store, so only it reloads the
                    // list.
                    case 1116:
                        HistoryQuery.delete(mKind, getActivity().getContentResolver(), mId);
                        loadList();
                        break;
                }
        // Any group-1 item, even an id the switch doesn't match, is reported as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onCreate()");
        super.onCreate(savedInstanceState);

        // context is already set here because onAttach runs before onCreate.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        toastEnabled = preferences.getBoolean("PREFERENCE_TOAST", true);
        
        
        // Without this the fragment's search and command items would not be added to the action
        // bar.
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
      
      long id = info.id;
      DebugLog.log("HistoryListFragment", "SmartMyWeb", "onCreateContextMenu() id : "+id);

	// 타이틀을 표시합니다.
      if( id != -1) {
	      String title = adapter.getItems().get((int)id).getTitle();
	      DebugLog.log("HistoryListFragment", "SmartMyWeb", "onCreateContextMenu() title : "+ title);
	      if (title != null) {
	          menu.setHeaderTitle(title);
	      }
      } else {
          // A header row (id -1) has no item to act on, so it gets no menu.
          return;
      }
      // All four items use group 1, which onContextItemSelected requires, and the ids its switch
      // matches.
      menu.add(1, 1112, 0, R.string.menu_openintab);
      menu.add(1, 1113, 0, R.string.menu_copyurl);
      menu.add(1, 1114, 0, R.string.menu_sharelink);
      menu.add(1, 1116, 0, R.string.menu_deletehistory);
    }
    
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.history_menu, menu);
        
        // The search item's action view is a SearchView. queryListener handles submits, and the
        // expand listener restores the full list when the view collapses.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(queryListener);
        searchView.setQueryHint(getString(R.string.text_search_hint));
        searchView.setIconified(true);
        searchView.setSubmitButtonEnabled(true);

        searchMenuItem.setOnActionExpandListener(new HistoryActionExpandListener(this));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
      DebugLog.log("HistoryListFragment", "SmartMyWeb", "onCreate()");
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      View rootView = inflater.inflate(R.layout.history_list, container, false);
        
      footerLayout = (LinearLayout) rootView.findViewById(R.id.app_footer);
      return rootView;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ArrayList<Integer> checkedPositions;
        boolean ret = true;    
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onOptionsItemSelected()"+item.getItemId());

        switch (item.getItemId()) {
                case R.id.action_settings:
                    startActivity(new Intent(context, Settings.class));
                    ((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
                  break;
                case R.id.action_command_delete:
                    // The adapter's checked list is passed as is; deleteSelectedItems then
                    // replaces the adapter by reloading.
                    checkedPositions = adapter.getCheckedPositions();
                    deleteSelectedItems(checkedPositions);
                  break;
                case R.id.action_command_send:
                    checkedPositions = adapter.getCheckedPositions();
                    sendSelectedItems(checkedPositions);
                  break;
                case R.id.action_command_select:
                    selectAll();
                  break;
                case R.id.action_command_unselect:
                    unselectAll();
                  break;
            // Ids not handled here also return true.
            default:
                return ret;
        }
        return ret;
    }
    
    @Override
    public void onStart()
    {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onStart()");
        super.onStart();
        
        // Reloading on every start picks up history changes made while the fragment was stopped.
        loadList();
    }
}
