/*
 * Turns a tap on a list row into a VIEW intent for that row's URL. It passes the intent to the
 * owning fragment's launchIntent, which starts it or shows an error toast.
 */
package com.tordaro.SmartMyWeb;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.tordaro.SmartMyWeb.Utils.DebugLog;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final TermsListFragment fragment;

	ItemClickListener(TermsListFragment termsListFragment) {
		fragment = termsListFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		DebugLog.log("TermsListFragment", "SmartMyWeb", "onItemClick() position, id : " + position +","+id);
		// The tapped position indexes the adapter's item list directly.
		String url = fragment.adapter.getItems().get(position).getUrl();
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.putExtra("EXTRA_ID_NEW_TAB", false);
		fragment.launchIntent(intent);
	}
	
}
