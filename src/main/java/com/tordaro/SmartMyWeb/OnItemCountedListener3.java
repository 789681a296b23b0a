package com.tordaro.SmartMyWeb;

/**
 * The host activity implements this and gets the adapter's item count after each list load.
 */
public interface OnItemCountedListener3 {
	public void onItemCountChanged(int count);
}
