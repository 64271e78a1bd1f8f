/*
 * A dialog button listener whose click does nothing, for buttons that need a listener but no
 * action of their own.
 */
package com.ralvora.activity;

import android.content.DialogInterface;

final class EmptyOnClickListener implements DialogInterface.OnClickListener {
	
	final MusicListDetailActivity activity;

	EmptyOnClickListener(MusicListDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
