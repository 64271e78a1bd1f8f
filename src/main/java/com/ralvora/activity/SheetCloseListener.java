/*
 * Closes the sheet screen when its close button is tapped.
 */
package com.ralvora.activity;

import android.view.View;

final class SheetCloseListener implements View.OnClickListener {
	final SheetActivity activity;

	SheetCloseListener(SheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
