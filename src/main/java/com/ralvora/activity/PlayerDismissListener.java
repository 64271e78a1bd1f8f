/*
 * Dialog button listener for MusicPlayerActivity whose click does nothing, the same no-op as
 * PlayerCancelListener.
 */
package com.ralvora.activity;

import android.content.DialogInterface;

final class PlayerDismissListener implements DialogInterface.OnClickListener {

	final MusicPlayerActivity activity;

	PlayerDismissListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
