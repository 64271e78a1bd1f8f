/*
 * On each timer run, sends a VelocityManager query to MainActivity's MIDI output device directly
 * on the timer thread, so MainActivity.instance must already be set.
 */
package com.ralvora.activity;

import java.util.TimerTask;

import mylib.player.VelocityManager;

final class PlayerRefreshTask extends TimerTask {

	final MusicPlayerActivity activity;

	PlayerRefreshTask(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		VelocityManager.getInstance().sendQuery(MainActivity.instance.getMidiOutputDevice());
	}

}
