/*
 * Takes the tapped button's label as a music id and starts a YpLoadTask on a new thread. One
 * YpProgressDialog fills two of the task's arguments. PlayStartCallback opens the player when
 * loading succeeds.
 */
package com.ralvora.activity;

import android.view.View;
import android.widget.Button;

import yp.download.YpLoadTask;
import yp.download.YpProgressDialog;

final class TestButtonClickListener implements View.OnClickListener {
	final TestActivity activity;

	TestButtonClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Button btn = (Button) v;
		final String ypId = btn.getText().toString().trim();
		final YpProgressDialog progressDialog = new YpProgressDialog(activity);
		final PlayStartCallback callback = new PlayStartCallback(this, ypId);
		// Integer.parseInt throws NumberFormatException when the label is not a decimal integer,
		// and the click then fails before any thread starts.
		final YpLoadTask loaderTask = new YpLoadTask(Integer.parseInt(ypId), 2, progressDialog, progressDialog, callback);
		new Thread(loaderTask).start();
	}
}
