/*
 * A dialog button listener for MusicPlayerActivity; clicking the button runs no code of its own.
 */
package com.ralvora.activity;

import android.content.DialogInterface;

final class PlayerCancelListener implements DialogInterface.OnClickListener {

	final MusicPlayerActivity activity;

	PlayerCancelListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
