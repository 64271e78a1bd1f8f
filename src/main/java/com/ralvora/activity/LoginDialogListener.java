/*
 * Button handler for CollectCallback's login prompt. It opens MyLoginInfoActivity with the login
 * page address under "loginInfoUrl", started for result with request code 1111 through the
 * callback's activity.
 */
package com.ralvora.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogListener implements DialogInterface.OnClickListener {

	final CollectCallback owner;

	LoginDialogListener(CollectCallback collectCallback) {
		owner = collectCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.activity.context, MyLoginInfoActivity.class);
		intent.putExtra("loginInfoUrl", "https://www.sheetmusic.example/codeindex.php?c=member&m=login");
		owner.activity.startActivityForResult(intent, 1111);
	}

}
