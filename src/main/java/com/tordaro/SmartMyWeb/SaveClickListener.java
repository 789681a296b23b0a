package com.tordaro.SmartMyWeb;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final EditBookmarkActivity activity;

	SaveClickListener(EditBookmarkActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Saves before finishing. -1 is RESULT_OK, and the list reloads on return.
		activity.saveBookmark();
		activity.setResult(-1);
		activity.finish();
	}
}
