/*
 * Binds a list of BookmarkItem rows to the bookmarks_row layout for a ListView. getView reuses a
 * recycled row when one is passed in, keeping its four child views in a RowViewHolder stored as
 * the view's tag. It then fills icon, title, URL and footer from the item at that position.
 */
package com.tordaro.SmartMyWeb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.SmartMyWeb.holders.RowViewHolder;

import java.util.ArrayList;

final class BookmarkAdapter extends ArrayAdapter<BookmarkItem> {
	/**
	 * The same list handed to the superclass in the constructor; getCount and getView read it
	 * directly.
	 */
	private ArrayList<BookmarkItem> items;
	final BookmarksListFragment fragment;

	public BookmarkAdapter(BookmarksListFragment frag,Context context, ArrayList<BookmarkItem> items) {
		super(context, R.layout.bookmarks_list, items);
		
		fragment = frag;
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		BookmarkItem bookmarkItem = this.items.get(position);

		if (bookmarkItem != null) {
			RowViewHolder holder;
			LayoutInflater vi;

			/* create a new view if there is not one already */
			if (view == null) {
				vi = (LayoutInflater) this.fragment.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				view = vi.inflate(R.layout.bookmarks_row, null);
				holder = new RowViewHolder();

				holder.icon = ((ImageView) view.findViewById(R.id.data01));
				holder.title = ((TextView) view.findViewById(R.id.data02));
				holder.subtitle = ((TextView) view.findViewById(R.id.data03));
				holder.footer = ((TextView) view.findViewById(R.id.data04));

				// The tag lets a recycled view skip the four findViewById lookups in the else
				// branch.
				view.setTag(holder);
			} else {
				holder = (RowViewHolder) view.getTag();
			}

			// Each field is checked because a layout lacking that id yields null from
			// findViewById.
			if (holder.icon != null) {
				Drawable icon = bookmarkItem.getIcon();

				holder.icon.setImageDrawable(icon);
			}
			if (holder.title != null) {
				holder.title.setText(bookmarkItem.getTitle());
			}
			// The subtitle view shows the URL, while the footer view gets the item's subtitle
			// text.
			if (holder.subtitle != null) {
				holder.subtitle.setText(bookmarkItem.getUrl());
			}
			if (holder.footer != null) {
				holder.footer.setText(bookmarkItem.getSubtitle());
			}
		}
		return view;
	}
}
