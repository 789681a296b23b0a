/*
 * Caches one row layout's child views in the view's tag, so getView skips findViewById when it
 * reuses the view.
 */
package com.tordaro.SmartMyWeb.Terms;

import android.widget.ImageView;
import android.widget.TextView;

public final class RowViewHolder {
	public TextView sectionLabel;
	public ImageView iconView;
	public TextView titleView;
	public TextView urlView;
	public TextView dateView;
	public TextView kindView;
}
