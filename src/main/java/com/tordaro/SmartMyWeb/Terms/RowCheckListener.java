/*
 * Keeps the adapter's checkedPositions in step with one row's checkbox. Checking adds the row's
 * position unless it is already listed, and unchecking removes the first matching entry. The
 * position is the list index captured when getView binds the listener.
 */
package com.tordaro.SmartMyWeb.Terms;

import android.widget.CompoundButton;

final class RowCheckListener implements CompoundButton.OnCheckedChangeListener {

	final HistoryListAdapter adapter;
	private final int position;

	RowCheckListener(HistoryListAdapter historyListAdapter, int position) {
		this.adapter = historyListAdapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			for (int i = 0; i < adapter.checkedPositions.size(); i++) {
				if (adapter.checkedPositions.get(i).intValue() == position) {
					return;
				}
			}

			adapter.checkedPositions.add(Integer.valueOf(position));
		} else {
			for (int i = 0; i < adapter.checkedPositions.size(); i++) {
				if (adapter.checkedPositions.get(i).intValue() == position) {
					adapter.checkedPositions.remove(i);
					break;
				}
			}
		}
	}
}
