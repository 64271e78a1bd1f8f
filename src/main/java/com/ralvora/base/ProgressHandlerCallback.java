package com.ralvora.base;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

final class ProgressHandlerCallback implements Handler.Callback {
	final BaseActivity activity;

	ProgressHandlerCallback(final BaseActivity act) {
		activity = act;
	}

	@Override
	public final boolean handleMessage(Message message) {
		switch (message.what) {
			case 1:
				if (((BaseActivity) activity).progressDialog == null) {
					((BaseActivity) activity).progressDialog = new ProgressDialog(activity);
				}
				((BaseActivity) activity).progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				((BaseActivity) activity).progressDialog.setCancelable(false);
				((BaseActivity) activity).progressDialog.setMessage(message.obj.toString());
				if (!((BaseActivity) activity).progressDialog.isShowing()) {
					((BaseActivity) activity).progressDialog.show();
				}
				break;
			case 2:
				if (((BaseActivity) activity).progressDialog != null && ((BaseActivity) activity).progressDialog.isShowing()) {
					((BaseActivity) activity).progressDialog.dismiss();
				}
				break;
			default:
				break;
		}
		return true;
	}
}
