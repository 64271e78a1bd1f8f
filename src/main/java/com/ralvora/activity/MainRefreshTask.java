/*
 * Timer task that posts message 1001 to MainActivity's handler on each run, so MainHandler does
 * the query work on the handler's thread instead of the timer thread.
 */
package com.ralvora.activity;

import java.util.TimerTask;

final class MainRefreshTask extends TimerTask {
	
	final MainActivity activity;

	MainRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendMessage(activity.handler.obtainMessage(1001));
	}

}
