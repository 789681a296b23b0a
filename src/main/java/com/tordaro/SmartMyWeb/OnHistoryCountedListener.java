/*
 * Lets the host activity receive the history item count after each reload.
 */
package com.tordaro.SmartMyWeb;

public interface OnHistoryCountedListener {
	void onHistoryCounted(int itemCount);
}
