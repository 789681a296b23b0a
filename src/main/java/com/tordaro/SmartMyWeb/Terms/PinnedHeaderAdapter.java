package com.tordaro.SmartMyWeb.Terms;

import android.view.View;

public interface PinnedHeaderAdapter {
	
	/**
	 * TermsPinnedHeaderListView.dispatchDraw switches on these values, so they must stay distinct.
	 * Any other value draws no header.
	 */
	int DONT_SHOW = 1;
	int SHOW = 0;
	int PUSHED_UP = 2;

    /**
     * Computes the desired state of the header.
     * 
     * @param pos The position of the first visible list item.
     * 
     * @return One of {@link #DONT_SHOW}, {@link #SHOW}, {@link #PUSHED_UP}.
     */
    int getHeaderState(int pos);

    /**
     * Returns the pinned header view configured for the first
     * visible list item.
     * 
     * @param position position of the first visible list item.
     */
    View getHeaderView(int position);
}
