/*
 * Applies search input from the history SearchView. Typing only logs. Submitting stores the text
 * as the fragment's query, reloads the list filtered by it and drops the field's focus. Both
 * callbacks return true, so the SearchView takes no default action of its own.
 */
package com.tordaro.SmartMyWeb;

import android.widget.Toast;

import com.actionbarsherlock.widget.SearchView;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

final class HistoryQueryListener implements SearchView.OnQueryTextListener
{
    final HistoryListFragment fragment;

    HistoryQueryListener(HistoryListFragment listenersFragment)
    {
        this.fragment = listenersFragment;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "search onQueryTextChange() newText : "+newText);
        if (!newText.isEmpty()) {
            String message = "search onQueryTextChange : "+ newText;
        }
        return true;
    }
    
    @Override
    public boolean onQueryTextSubmit(String query)
    {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "search onQueryTextSubmit() query : "+query);

        // A null query only shows a toast and leaves the list as it is.
        if (query == null) {
            Toast.makeText(fragment.context, "검색어를 입력하시거나 취소하 실 수 있습니다.", Toast.LENGTH_SHORT).show();
        } else {
                    // Set the query before reloading, because loadList builds its adapter from
                    // it.
                    fragment.query = query;
                    fragment.loadList();
                      // Clearing focus hides the keyboard so the filtered results are visible.
                      fragment.searchView.clearFocus();
        }
        return true;
    }
}
