/*
 * Refreshes the player view's panel on message 0, the code PlayerCountDownTimer posts; other codes
 * are ignored, as is a null playerView.
 */
package com.ralvora.activity;

import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler {

	final MusicPlayerActivity activity;

	PlayerHandler(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (activity.playerView != null) {
				activity.playerView.refreshPanel();
			}
			break;
		}
	}

}
