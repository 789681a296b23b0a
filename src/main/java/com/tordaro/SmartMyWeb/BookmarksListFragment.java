/*
 * Loads the list each time the fragment starts or gets an activity result. It queries two stores
 * through HistoryQuery, turns each cursor row into a HistoryItem, sorts them and wraps them as
 * BookmarkItem rows for a new BookmarkAdapter. onAttach must run first, because it stores the
 * activity as context and listener, and onStart must look up listView before loadList binds it.
 * Taps go to BookmarkClickListener. Long presses build a context menu whose choices open, copy,
 * share, edit or delete the chosen bookmark. Edits come back through onActivityResult and deletes
 * call loadList directly, so rows and count are rebuilt after either change.
 */
package com.tordaro.SmartMyWeb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.tordaro.SmartMyWeb.Common.BookmarkActions;
import com.tordaro.SmartMyWeb.Common.HistoryItem;
import com.tordaro.SmartMyWeb.Common.HistoryQuery;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists bookmarks from two sources merged into one title-sorted list, and reports the row count to
 * the hosting activity, which must implement OnBookmarksCountedListener.
 */
public final class BookmarksListFragment extends SherlockFragment {
	
	/**
	 * event listener item counted
	 */
	OnBookmarksCountedListener listener;	
	
	/**
	 * Rebuilt on every loadList call; the click listener and context menu look rows up in it by
	 * position.
	 */
	BookmarkAdapter adapter = null;
	/**
	 * The hosting activity, set in onAttach; onCreate, loadList and onOptionsItemSelected depend
	 * on it.
	 */
	Context context = null;
	String language;
	
	/**
	 * The cursors opened in loadList are locals of the same name, closed within loadList; this
	 * field is the one onDestroy closes.
	 */
	private Cursor cursor;
	private ArrayList<HistoryItem> items = null;
	private ArrayList<BookmarkItem> rows = null;
	private ListView listView;		
	/**
	 * Filter passed unchanged as the last argument of both queryBookmarks calls.
	 */
	String query = null;
	/**
	 * Side in pixels of the square bitmap each favicon is redrawn into; shared by all instances.
	 */
	private static int iconSize = 48;	 // for favicon
	
	public BookmarksListFragment() {
	}
	
	// start another intent
	public final void startIntent(final Intent... intent) {        	
		// Only the first intent is started; a call with no arguments fails on intent[0], and the
		// catch turns that into the same toast as a failed launch.
		try {
			startActivity(intent[0]);
		} catch (Exception ec) {
			ec.printStackTrace();  
			Toast.makeText(getActivity(), "error occured!!!", Toast.LENGTH_SHORT).show();
		}
	}  	
	
	/**
	 * @1 load bookmark from My Bookmark
	 * @2 load bookmark from Chrome 
	 */
	private void loadList() {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "loadList()");
		
		// Both lists are recreated on each call, so a reload replaces the previous rows instead of
		// appending to them.
		this.rows = new ArrayList<BookmarkItem>();
    	this.items = new ArrayList<HistoryItem>();	
		
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// The stored sort mode goes to the query, but the final order comes from the title
			// sort after both stores are read.
			final int bookmarksSortMode = preferences.getInt("BookmarksSortMode", 0);
			
			// The third argument picks the store; rows from this one are labelled with the basic
			// kind string.
			Cursor cursor = HistoryQuery.queryBookmarks(getActivity().getContentResolver(), bookmarksSortMode, "1", query);
			final int cnt = cursor.getCount();
			
			if (cursor != null) {	
				cursor.moveToFirst();
				
				// Parallel arrays sized to the row count and indexed by i, which advances once per
				// row; dates and sources are never filled, so each HistoryItem gets null for them.
				String[] kinds    = new String[cnt];
				long[] ids        = new long[cnt];
				Drawable[] icons  = new Drawable[cnt];
				String[] titles   = new String[cnt];
				String[] urls     = new String[cnt];
				Calendar[] dates  = new Calendar[cnt];
				String[] footers  = new String[cnt];
				String[] sources  = new String[cnt];
							
				int i = 0;	
							
				while(cursor.isAfterLast() == false) {  
					kinds[i] = context.getString(R.string.view_browser_kind_basic);
					ids[i] = cursor.getLong(cursor.getColumnIndex("_id"));
					
					// A stored favicon is decoded and drawn into a fresh iconSize square,
					// stretching or shrinking it, so a 16 by 16 icon ends up 48 by 48. Rows with
					// no favicon blob get the bookmarks48 drawable.
					byte[] bytes = cursor.getBlob(cursor.getColumnIndex("favicon"));			
					if (bytes != null) {
						Drawable icon = new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
						Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
						Canvas canvas = new Canvas(bitmap);
						icon.setBounds(0, 0, iconSize, iconSize);
						icon.draw(canvas);
						BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
					    icons[i] = drawable; 
					} else {
						icons[i] = context.getResources().getDrawable(R.drawable.bookmarks48);
					}
					
					titles[i] = cursor.getString(cursor.getColumnIndex("title"));
					urls[i] = cursor.getString(cursor.getColumnIndex("url"));
					footers[i] = cursor.getString(cursor.getColumnIndex("visits"));
				
					// Advancing before the HistoryItem is built is harmless because the row's
					// values already sit in the arrays.
					cursor.moveToNext();
					
					HistoryItem item = new HistoryItem(kinds[i], ids[i], icons[i], titles[i], urls[i], dates[i], footers[i], sources[i]);
					items.add(item);
					i++;
				} 
				if (cursor != null) {
					try {
					DebugLog.log("BookmarksListFragment", "SmartMyWeb", "mCursor1 close 2 :" + cursor);
					cursor.close();			
					} catch (Exception ignored) {	
						ignored.printStackTrace();
					}
				}						
			}				
		} catch (Exception ec) {
			// A failure in this block is printed and loading moves on to the second store, keeping
			// any items already added.
			ec.printStackTrace();
		}	
		// chrome bookmarks
		
		try {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			final int bookmarksSortMode = preferences.getInt("BookmarksSortMode", 0);
			
			// Same steps as above for the second store, whose rows are labelled with the chrome
			// kind string.
			Cursor cursor = HistoryQuery.queryBookmarks(getActivity().getContentResolver(), bookmarksSortMode, "2", query);
			final int cnt = cursor.getCount();
			
			if (cursor != null) {	
				cursor.moveToFirst();
				
				String[] kinds    = new String[cnt];
				long[] ids        = new long[cnt];
				Drawable[] icons  = new Drawable[cnt];
				String[] titles   = new String[cnt];
				String[] urls     = new String[cnt];
				Calendar[] dates  = new Calendar[cnt];
				String[] footers  = new String[cnt];
				String[] sources  = new String[cnt];
							
				int i = 0;	
							
				while(cursor.isAfterLast() == false) {  
					kinds[i] = context.getString(R.string.view_browser_kind_chrome);
					ids[i] = cursor.getLong(cursor.getColumnIndex("_id"));
					
					byte[] bytes = cursor.getBlob(cursor.getColumnIndex("favicon"));			
					if (bytes != null) {
						Drawable icon = new BitmapDrawable(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
						Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_4444);
						Canvas canvas = new Canvas(bitmap);
						icon.setBounds(0, 0, iconSize, iconSize);
						icon.draw(canvas);
						BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
					    icons[i] = drawable; 
					} else {
						icons[i] = context.getResources().getDrawable(R.drawable.bookmarks48);
					}
					
					titles[i] = cursor.getString(cursor.getColumnIndex("title"));
					urls[i] = cursor.getString(cursor.getColumnIndex("url"));
					footers[i] = cursor.getString(cursor.getColumnIndex("visits"));
				
					cursor.moveToNext();
					
					HistoryItem item = new HistoryItem(kinds[i], ids[i], icons[i], titles[i], urls[i], dates[i], footers[i], sources[i]);
					items.add(item);
					i++;
				} 
				if (cursor != null) {
					try {
					DebugLog.log("BookmarksListFragment", "SmartMyWeb", "mCursor2 close 2 :" + cursor);
					cursor.close();			
					} catch (Exception ignored) {	
						ignored.printStackTrace();
					}
				}						
			}				
		} catch (Exception ec) {
			ec.printStackTrace();
		}	
		
		// Rows from the two stores are interleaved by this sort.
		Collections.sort(items, new TitleComparator(this));
		
		final int cnt = this.items.size();
		
		for (int i=0; i<cnt; i++) {
			// The footer joins kind and visits, so kind K with visits 3 reads "K   (3 Visits)";
			// the kind also becomes the row's source.
			BookmarkItem item = new BookmarkItem(this, items.get(i).getIcon(), items.get(i).getTitle(), items.get(i).getUrl(), items.get(i).getKind()+"   ("+items.get(i).getVisits()+" Visits)", items.get(i).getId(), items.get(i).getKind());			
			this.rows.add(item);
		}
		
		// A new adapter replaces the old one on each load, so the list view is rebound rather than
		// refreshed.
		adapter = new BookmarkAdapter(this, context, rows);
		listView.setAdapter(adapter);
		
		// animation
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(50);
		set.addAnimation(animation);
		// With a 0.5 delay each row starts half an animation after the previous one: 25 ms apart
		// for these 50 ms fades that slide down from one row height above.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		listView.setLayoutAnimation(controller);
		
		// This count, zero when both sources are empty, is what goes to the host through
		// onBookmarksCounted.
		int count = adapter.getCount();
		
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onStart() getBookmarkCount : " + count);
		
		// fire
		listener.onBookmarksCounted(count);
	}	

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onActivityCreated()");
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any returning activity triggers a full reload, including the edit screen under request
		// code 1, whether it saved or cancelled.
		loadList();
	}	

	@Override
	public final void onAttach(Activity activity) {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onAttach()");
		
		super.onAttach(activity);

		// onCreate and loadList use context, so it must be set here first.
		context = activity;
		try {
			// A host that does not implement OnBookmarksCountedListener fails to attach with a
			// ClassCastException naming the activity.
			listener = (OnBookmarksCountedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnBookmarksCountedListener");
		} catch (Exception ec) {
			ec.printStackTrace();
		}
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		// Context menu selections are offered to each fragment in the activity; one that is not
		// visible returns false so the visible fragment can handle the selection.
		if (!getUserVisibleHint()) {
			return false;
		}

		boolean handled = false;
		// Group 3 is the group that onCreateContextMenu adds all its items under.
		if (item.getGroupId() == 3) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// ArrayAdapter uses the position as the item id, so info.id is the row position within
			// adapter.
			long id = adapter.getItem((int) info.id)
					.getId();
			DebugLog.log("BookmarksListFragment", "SmartMyWeb",
					"onContextItemSelected() bid : " + id);

			String source = adapter.getItem((int) info.id)
					.getSource();			
			id = adapter.getItem((int) info.id).getId();
			String title = adapter.getItem((int) info.id).getTitle();
			String url = adapter.getItem((int) info.id).getUrl();
			// Within group 3 every item id, even an unknown one, is reported handled: 102 opens,
			// 103 copies, 104 shares, 105 edits and 106 deletes, each skipped when the URL is
			// null.
			switch (item.getItemId()) {
			case 102:
				if (url != null) {
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startIntent(intent);
				}
				handled = true;
				break;
			case 103:
				if (url != null) {
					BookmarkActions.copyToClipboard(getActivity(), url, getString(R.string.Commons_UrlCopyToastMessage));
				}
				handled = true;
				break;	
			case 104:
				if (url != null) {
					BookmarkActions.shareLink(getActivity(), title, url);
				}
				handled = true;
				break;				
			case 105:
				if (url != null) {
					final Intent intent2 = new Intent(context, EditBookmarkActivity.class);
					// The bookmark's own id and the kind that names its store.
					intent2.putExtra("EXTRA_ID_BOOKMARK_ID", id);
					intent2.putExtra("EXTRA_ID_BOOKMARK_KIND", source);
					intent2.putExtra("EXTRA_ID_BOOKMARK_TITLE", title);
					intent2.putExtra("EXTRA_ID_BOOKMARK_URL", url);
					// Request code 1; onActivityResult reloads the list when the edit screen
					// returns.
					startActivityForResult(intent2, 1);
				}
				handled = true;
				break;
			case 106:
				if (url != null) {				
					// The source kind string selects the store to delete from; the list is
					// reloaded at once so the removed row and the count update.
					HistoryQuery.deleteBookmark(source, getActivity().getContentResolver(), id);						
					loadList();					
				}
				handled = true;
				break;
			default:
				handled = true;
				break;
			}
		}
		return handled;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onCreate()");
		
		super.onCreate(savedInstanceState);
		
		Configuration config = context.getResources().getConfiguration();
		// Display language of the current locale, named in English; a French locale gives
		// "French".
		language = config.locale.getDisplayLanguage( Locale.ENGLISH);		
		
		// Needed for onCreateOptionsMenu to be called, which adds the bookmarks_menu items.
		setHasOptionsMenu(true);
	}	
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		long id = ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onCreateContextMenu() id : " + id);	
		
		long bid = adapter.getItem((int) id).getId();
		String title = adapter.getItem((int) id).getTitle();
		
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onCreateContextMenu() bid : " + bid);	
		if (title != null) {
			menu.setHeaderTitle(title);
		}
		// All five items share group 3 and use ids 102 to 106, which onContextItemSelected
		// switches on.
		menu.add(3, 102, 0, R.string.menu_openintab);		
		menu.add(3, 103, 0, R.string.menu_copyurl);
		menu.add(3, 104, 0, R.string.menu_sharelink);
		menu.add(3, 105, 0, R.string.menu_editbookmark);
		menu.add(3, 106, 0, R.string.menu_deletebookmark);
	}	
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.bookmarks_menu, menu);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onCreate()");		
		// attachToRoot is false because the fragment manager adds the returned view to parent
		// itself.
		return inflater.inflate(R.layout.bookmarks_list, parent, false);
	}

	@Override
	public final void onDestroy() {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onDestroy()");

		// Closing errors are swallowed so super.onDestroy still runs.
		try {
			if (cursor != null) {
				DebugLog.log("BookmarksListFragment", "SmartMyWeb", "mCursor close 3 :" + cursor);
				cursor.close();
				cursor = null;
			}
		} catch (Exception ignored) {
		}

		super.onDestroy();
	}	

	@Override
	public final void onDestroyView() {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onDestroyView()");

		super.onDestroyView();
	}
	
	@Override
	public final void onDetach() {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onDetach()");

		super.onDetach();
	}	

	@Override
	public final boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onOptionsItemSelected()" + item.getItemId());		

		// Only the settings item is acted on, yet true is returned for every item.
		switch (item.getItemId()) {
		case R.id.action_settings:
			// Casting context to Activity holds because onAttach stores the activity; the fade and
			// hold animations play during the switch.
			startActivity(new Intent(context, Settings.class));
			((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);			
			break;
		}		
		return true;
	}
	
	@Override
	public final void onPause() {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onPause()");

		super.onPause();
	}
	
	@Override
	public final void onResume() {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onResume()");		

		super.onResume();
	}	

	@Override
	public final void onStart() {	
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onStart()");

		super.onStart();
		
		// getView is non-null here since onCreateView returned the inflated layout; the empty text
		// view shows while the adapter has no rows.
		View empty = getView().findViewById(R.id.BookmarksListActivity_EmptyTextView);		
		listView = (ListView) getView().findViewById(android.R.id.list);
		listView.setEmptyView(empty);
		
		listView.setOnItemClickListener(new BookmarkClickListener(this));
		// Long presses on a row then reach onCreateContextMenu with that row's menu info.
		registerForContextMenu(listView);
		
	    // Runs on every start, so returning to the fragment rereads both stores and fires the
	    // count again.
	    loadList();
	}

	@Override
	public final void onStop() {
		DebugLog.log("BookmarksListFragment", "SmartMyWeb", "onStop()");		

		super.onStop();
	}	
}
