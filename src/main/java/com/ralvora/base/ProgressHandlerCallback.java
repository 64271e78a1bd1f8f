/*
 * Serves BaseActivity's handler: code 1 lazily creates one progress dialog per activity, reused
 * after, sets it to a non-cancelable spinner with the message text and shows it; code 2 dismisses
 * it if showing; others are ignored. Returning true stops Handler's own handleMessage.
 */
package com.ralvora.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ProgressHandlerCallback implements Handler.Callback {
	final BaseActivity activity;

	ProgressHandlerCallback(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message message) {
		switch (message.what) {
			case BaseActivity.showProgressMsg:
				if (activity.progressDialog == null) {
					activity.progressDialog = new ProgressDialog(activity);
				}
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setCancelable(false);
				// message.obj must be non-null; its toString becomes the text.
				activity.progressDialog.setMessage(message.obj.toString());
				// A second show while visible only updates the text.
				if (!activity.progressDialog.isShowing()) {
					activity.progressDialog.show();
				}
				break;
			case BaseActivity.hideProgressMsg:
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				break;
			default:
				break;
		}
		return true;
	}
}
