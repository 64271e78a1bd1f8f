/*
 * Blocks the running thread for two seconds, then posts message 2, which ListHandler maps to
 * loadList mode 2 (load more); an interrupt only shortens the wait.
 */
package com.ralvora.activity;

import android.os.Message;

final class DelayedLoadMoreRunnable implements Runnable {

	final MusicListWithTitleActivity activity;

	DelayedLoadMoreRunnable(MusicListWithTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Message message = activity.handler.obtainMessage(2);
		// obj must be non-null or ListHandler drops the message.
		message.obj = 1;
		message.sendToTarget();
	}

}
