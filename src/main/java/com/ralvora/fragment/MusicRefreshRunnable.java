/*
 * Sleeps two seconds on a worker thread, then sends message 1 with the selected menu index to the
 * fragment's handler, which reloads page 1.
 */
package com.ralvora.fragment;

import android.os.Message;

final class MusicRefreshRunnable implements Runnable {
	final MusicListFragment fragment;
	MusicRefreshRunnable(MusicListFragment fragment) {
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
