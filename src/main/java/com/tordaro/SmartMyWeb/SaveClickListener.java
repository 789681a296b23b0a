package com.tordaro.SmartMyWeb;

import android.app.Activity;
import android.view.View;

final class SaveClickListener implements View.OnClickListener {
	final EditBookmarkActivity activity;

	SaveClickListener(EditBookmarkActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Saves before finishing, and the list reloads on return.
		activity.saveBookmark();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
