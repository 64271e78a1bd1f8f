/*
 * Sleeps two seconds on a worker thread, then sends message 1 with the menu's selected index to
 * the fragment's handler, which reloads page 1.
 */
package com.ralvora.fragment;

import android.os.Message;

final class InstrumentRefreshRunnable implements Runnable {
	final InstrumentListFragment fragment;
	InstrumentRefreshRunnable(InstrumentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message msg = fragment.handler.obtainMessage(1);
		msg.obj = fragment.menuView.getSelectedIndex();
		msg.sendToTarget();
	}
}
