/*
 * Caches one history row's child views as its tag, so getView can rebind recycled rows without
 * lookups.
 */
package com.tordaro.SmartMyWeb.History;

import android.widget.ImageView;
import android.widget.TextView;

public final class HistoryRowHolder {
	public TextView sectionView;
	public ImageView iconView;
	public TextView titleView;
	public TextView urlView;
	public TextView dateView;
	public TextView kindView;
}
