/*
 * Keeps the adapter's checkedPositions list free of repeats for one fixed row position. Checking
 * adds the position only if it is absent, and unchecking removes its first match. getView binds a
 * new listener for each position it shows.
 */
package com.tordaro.SmartMyWeb.History;

import android.widget.CompoundButton;

final class HistorySelectionListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	private final int position;
	final HistoryAdapter adapter;

	HistorySelectionListener(HistoryAdapter parent, int pos) {
		adapter = parent;
		position = pos;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < adapter.checkedPositions.size(); i++) {
                // The Integer is unboxed here, so the check compares values.
                if(adapter.checkedPositions.get(i) == position) {
                    return;
                }
            }
            adapter.checkedPositions.add(Integer.valueOf(position));
        }
        else {
            for (int i = 0; i < adapter.checkedPositions.size(); i++) {
                if (adapter.checkedPositions.get(i) == position) {
                    adapter.checkedPositions.remove(i);
                    break;
                }
            }
        }
    }
}
