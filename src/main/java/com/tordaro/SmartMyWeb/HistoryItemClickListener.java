/*
 * Opens a tapped history row as a web page. The clicked position indexes the fragment's adapter
 * items. A non-null URL is wrapped in a VIEW intent and started through the fragment's guarded
 * launcher, which shows a toast instead of throwing if no activity can take it.
 */
package com.tordaro.SmartMyWeb;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tordaro.SmartMyWeb.Utils.DebugLog;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final HistoryListFragment fragment;

    HistoryItemClickListener(HistoryListFragment listenersFragment)
    {
        this.fragment = listenersFragment;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onItemClick() position, id : "+position+","+id);

        String url = fragment.adapter.getItems().get(position).getUrl();
        DebugLog.log("HistoryListFragment", "SmartMyWeb", "onItemClick() url : "+ url);
        
        // A row with a null URL does nothing beyond the log lines.
        if (url != null) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.putExtra("EXTRA_ID_NEW_TAB", false);
                fragment.startActivitySafely(i);
        }

    }
}
