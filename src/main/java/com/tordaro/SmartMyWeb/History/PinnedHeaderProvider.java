package com.tordaro.SmartMyWeb.History;

import android.view.View;

/**
 * Supplies the pinned header view and its state for the list's first visible position. The list
 * view handles only these three states.
 */
public interface PinnedHeaderProvider {

	/**
	 * Header position on screen. <br/>
	 * HEADER_INVISIBLE <br/>
	 * HEADER_VISIBLE Static Flag.<br/>
	 * HEADER_PUSHED_UP Animated Flag.
	 */	
	public static final int HEADER_VISIBLE = 0;
	public static final int HEADER_INVISIBLE = 1;
	public static final int HEADER_PUSHED_UP = 2;

	/**
	 * Required Getters
	 */	
	int getHeaderState(int position);
	View getHeaderView(int position);
}
