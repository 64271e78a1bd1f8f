package com.ralvora.ui;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only posts message 111 instead of touching the view directly;
 * then it cancels its timer, which ends that thread.
 */
final class HideHintTask extends TimerTask {
	final XListViewFooter footer;
	final Timer timer;

	HideHintTask(XListViewFooter footer, Timer timer) {
		this.footer = footer;
		this.timer = timer;
	}

	public final void run() {
		footer.handler.obtainMessage(111).sendToTarget();
		timer.cancel();
	}
}
