/*
 * Hides the footer's hint text when it receives message 111 and ignores every other message code;
 * since it is built with the default Handler constructor, it runs on the looper of the thread that
 * created the footer.
 */
package com.ralvora.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FooterHandler extends Handler {
	final XListViewFooter footer;

	FooterHandler(XListViewFooter footer) {
		this.footer = footer;
	}

	public final void handleMessage(Message message) {
		if (message.what == 111)
			footer.hintView.setVisibility(View.INVISIBLE);
	}
}
