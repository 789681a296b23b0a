package com.tordaro.SmartMyWeb;

import android.os.Handler;
import android.os.Message;

/**
 * Only message code 1 is acted on; other codes are ignored. Runs on the thread of the looper this
 * handler is bound to.
 */
final class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(final MainActivity act) {
		this.activity = act;
	}

	/*
	 * handleMessage() defines the operations to perform when the Handler
	 * receives a new Message to process.
	 */

	@Override
	public void handleMessage(Message inputMessage) {
		switch (inputMessage.what) {
		case 1:
			MainActivity.handleMainMessage(activity);
			break;

		}
	}
}
