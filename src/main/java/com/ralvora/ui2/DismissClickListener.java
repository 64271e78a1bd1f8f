/*
 * Button listener with an empty onClick; the dialog still closes after the click, so the button
 * only dismisses it.
 */
package com.ralvora.ui2;

import android.content.DialogInterface;

final class DismissClickListener implements
DialogInterface.OnClickListener {

	final DialogHelper helper;

	DismissClickListener(DialogHelper helper) {
		super();
		this.helper = helper;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
	}

}
