/*
 * Counts three seconds in one-second ticks that do nothing, then posts message 0 to the player
 * activity's handler, the code PlayerHandler treats as a panel refresh.
 */
package com.ralvora.activity;

import android.os.CountDownTimer;

final class PlayerCountDownTimer extends CountDownTimer {

	final MusicPlayerActivity activity;

	PlayerCountDownTimer(MusicPlayerActivity activity) {
		super(3000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onTick(long time) {
	}

	@Override
	public final void onFinish() {
		activity.handler.sendEmptyMessage(0);
	}

}
