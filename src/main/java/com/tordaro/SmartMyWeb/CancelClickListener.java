package com.tordaro.SmartMyWeb;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final EditBookmarkActivity activity;

	CancelClickListener(EditBookmarkActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// 0 is RESULT_CANCELED, and nothing is saved, but the list still reloads.
		activity.setResult(0);
		activity.finish();
	}
}
