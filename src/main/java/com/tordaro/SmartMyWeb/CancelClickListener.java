/*
 * Cancel button handler for EditBookmarkActivity; it reports RESULT_CANCELED and finishes without
 * calling saveBookmark.
 */
package com.tordaro.SmartMyWeb;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final EditBookmarkActivity activity;

	CancelClickListener(EditBookmarkActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Nothing is saved, but the list still reloads.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
