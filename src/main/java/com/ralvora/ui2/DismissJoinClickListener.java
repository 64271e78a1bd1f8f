/*
 * Empty button listener for the join dialog's negative button; the dialog closes on the click and
 * nothing else happens.
 */
package com.ralvora.ui2;

import android.content.DialogInterface;

final class DismissJoinClickListener implements
		DialogInterface.OnClickListener {

	final DialogHelper helper;

	DismissJoinClickListener(DialogHelper helper) {
		super();
		this.helper = helper;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
	}

}
