package com.tordaro.SmartMyWeb.Common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tordaro.SmartMyWeb.R;

/**
 * Row menu actions shared by the history, terms and bookmarks tabs.
 */
public final class BookmarkActions {

	/**
	 * Puts the URL on the clipboard and shows the given toast text.
	 */
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String url, String toast) {
		((android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(url);
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the link as plain text through a chooser.
	 */
	public static void shareLink(Context context, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.text_share)));
	}
}
