/*
 * Groups one row's title, subtitle, footer and icon views in a single object.
 */
package com.tordaro.SmartMyWeb.holders;

import android.widget.ImageView;
import android.widget.TextView;

public final class RowViewHolder {
	public TextView title;
	public TextView subtitle;
	public TextView footer;
	public ImageView icon;
}
