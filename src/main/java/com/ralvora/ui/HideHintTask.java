package com.ralvora.ui;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts message 111 instead of touching the view directly.
 */
final class HideHintTask extends TimerTask {
	final XListViewFooter footer;

	HideHintTask(XListViewFooter footer) {
		this.footer = footer;
	}

	public final void run() {
		footer.handler.obtainMessage(111).sendToTarget();
	}
}
