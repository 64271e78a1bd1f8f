/*
 * Runs on the main looper and turns DialogHelper's messages into UI. what 1 and 6 show a long
 * toast of msg.obj. what 2 builds and shows a spinner progress dialog stored in
 * helper.progressDialog, and what 3 dismisses and clears it. what 4 and 9 show an alert built from
 * a DialogParams, and what 7 shows a list of params.items. helper.context is read when each
 * message is handled, so the UI uses whichever context getInstance set last.
 */
package com.ralvora.ui2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

final class DialogHandler extends Handler {

	private final DialogHelper helper;

	DialogHandler(DialogHelper helper, Looper mainLooper) {
		super(mainLooper);
		this.helper = helper;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// msg.obj must be non-null, or toString throws.
			Toast.makeText(helper.context, msg.obj.toString(),
					Toast.LENGTH_LONG).show();
			break;
		case 2:
			// Each what 2 stores a new dialog in this field, and what 3 dismisses only the dialog
			// stored most recently.
			helper.progressDialog = new ProgressDialog(helper.context);
			helper.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog 是否可以按退回按键取消
			helper.progressDialog.setCancelable(false);
			helper.progressDialog.setMessage(msg.obj.toString());
			if (!helper.progressDialog.isShowing())
				helper.progressDialog.show();
			break;
		case 3:
			// The null check lets what 3 arrive without an earlier what 2; the field is cleared in
			// either case.
			if (helper.progressDialog != null
					&& helper.progressDialog.isShowing()) {
				helper.progressDialog.dismiss();
			}
			helper.progressDialog = null;
			break;
		case 4:
			DialogParams params = (DialogParams) msg.obj;
			// 设置显示对话框过多出来的内容
			TextView tv = new TextView(helper.context);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(16);
			tv.setText(params.message);
			// Blank button texts fall back to the default labels, so dialogs built with the
			// four-argument DialogParams constructor, which leaves both texts null, show the
			// defaults.
			new AlertDialog.Builder(helper.context)
					.setTitle(params.title)
					.setIcon(null)
					.setPositiveButton(
							StringUtil.isBlank(params.positiveText) ? "确认"
									: params.positiveText,
							params.positiveListener)
					.setNegativeButton(
							StringUtil.isBlank(params.negativeText) ? "取消"
									: params.negativeText,
							params.negativeListener).setView(tv)
					.setCancelable(true).show();
			break;
		case 9:
			params = (DialogParams) msg.obj;
			// 设置显示对话框过多出来的内容
			tv = new TextView(helper.context);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(16);
			tv.setText(params.message);
			// The labels are fixed here, so any positiveText or negativeText in params is ignored.
			new AlertDialog.Builder(helper.context).setTitle(params.title)
					.setIcon(null)
					.setPositiveButton("成为会员", params.positiveListener)
					.setNegativeButton("以后再说", params.negativeListener)
					.setView(tv).setCancelable(true).show();
			break;
		case 6:
			Toast.makeText(helper.context, msg.obj.toString(),
					Toast.LENGTH_LONG).show();
			break;
		case 7:
			params = (DialogParams) msg.obj;
			// setItems calls positiveListener with the chosen item's index as its second argument.
			new AlertDialog.Builder(helper.context).setTitle(params.title)
					.setItems(params.items, params.positiveListener).show();
			break;
		}
	}
}
