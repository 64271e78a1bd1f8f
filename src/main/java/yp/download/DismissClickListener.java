/*
 * Cancels the owner's single alert dialog when its button is clicked, whatever the button index.
 */
package yp.download;

import android.content.DialogInterface;

final class DismissClickListener implements
		DialogInterface.OnClickListener {
	final YpProgressDialog owner;

	DismissClickListener(YpProgressDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		owner.alertDialog.cancel();
	}
}
