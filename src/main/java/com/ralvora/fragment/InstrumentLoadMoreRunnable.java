/*
 * Sleeps two seconds on a worker thread, then sends message 2 with the menu's selected index to
 * the fragment's handler, which runs the load-more request.
 */
package com.ralvora.fragment;

import android.os.Message;

final class InstrumentLoadMoreRunnable implements Runnable {
	final InstrumentListFragment fragment;
	InstrumentLoadMoreRunnable(InstrumentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message msg = fragment.handler.obtainMessage(2);
		msg.obj = fragment.menuView.getSelectedIndex();
		msg.sendToTarget();
	}
}
