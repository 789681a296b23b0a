/*
 * Lets the user change one bookmark's title and URL. onCreate fills two fields from the starting
 * intent's extras, and saveBookmark writes them back through HistoryQuery.updateBookmark to the
 * row that the id and kind name. The tests show that the Save button writes the store and finishes
 * with RESULT_OK, while Cancel finishes with RESULT_CANCELED and writes nothing.
 */
package com.tordaro.SmartMyWeb;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockActivity;
import com.tordaro.SmartMyWeb.Common.HistoryQuery;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

/**
 * Edits the title and URL of one bookmark, named by its id and the kind of its store.
 */
public class EditBookmarkActivity extends SherlockActivity {

	EditText titleInput;
	EditText urlInput;
	long bookmarkId;
	String kind;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.log("EditBookmarkActivity", "SmartMyWeb", "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_bookmark);

		Intent i = getIntent();
		// With no id extra the id is -1, and the update then targets id -1.
		bookmarkId = i.getLongExtra("EXTRA_ID_BOOKMARK_ID", -1);
		// A null kind, or any kind other than Chrome's label, sends the update to the stock
		// browser's store, since HistoryQuery picks Chrome only when kind equals that label.
		kind = i.getStringExtra("EXTRA_ID_BOOKMARK_KIND");

		titleInput = (EditText) findViewById(R.id.EditTitle);
		urlInput = (EditText) findViewById(R.id.EditUrl);
		titleInput.setText(i.getStringExtra("EXTRA_ID_BOOKMARK_TITLE"));
		urlInput.setText(i.getStringExtra("EXTRA_ID_BOOKMARK_URL"));

		findViewById(R.id.SaveButton).setOnClickListener(new SaveClickListener(this));
		findViewById(R.id.CancelButton).setOnClickListener(new CancelClickListener(this));
	}

	final void saveBookmark() {
		HistoryQuery.updateBookmark(kind, getContentResolver(), bookmarkId,
				titleInput.getText().toString(), urlInput.getText().toString());
	}
}
