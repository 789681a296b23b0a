package com.tordaro.SmartMyWeb.History;

import android.view.View;

/**
 * Same header states as PinnedHeaderProvider, but the getters take no position, so the result does
 * not depend on the first visible row.
 */
public interface PinnedHeaderSource {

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
	// Get header position.
	int getHeaderState();

	// Get the header view.
	View getHeaderView();
}
