/*
 * Sleeps two seconds on a worker thread, then sends message 2 with the selected menu index to the
 * fragment's handler for load-more.
 */
package com.ralvora.fragment;

import android.os.Message;

final class MusicLoadMoreRunnable implements Runnable {
	final MusicListFragment fragment;
	MusicLoadMoreRunnable(MusicListFragment fragment) {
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
