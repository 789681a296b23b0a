/*
 * Lets the host activity receive the list's row count after each load.
 */
package com.tordaro.SmartMyWeb;

public interface OnTermsCountedListener {
	public void onTermsCounted(int count);
}
