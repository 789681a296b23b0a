/*
 * Opens the tapped bookmark's URL. It reads the row from the fragment's adapter by position,
 * builds an ACTION_VIEW intent with EXTRA_ID_NEW_TAB set to false, and hands it to startIntent,
 * which reports failures with a toast.
 */
package com.tordaro.SmartMyWeb;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class BookmarkClickListener implements AdapterView.OnItemClickListener {
	final BookmarksListFragment fragment;
	
	BookmarkClickListener(BookmarksListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		String url = this.fragment.adapter.getItem(position)
				.getUrl();
		if (url != null) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.putExtra("EXTRA_ID_NEW_TAB", false);
			this.fragment.startIntent(intent);
		}
	}
}
