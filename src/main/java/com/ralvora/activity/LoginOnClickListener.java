/*
 * Dialog button handler that opens MyLoginInfoActivity from MusicListDetailActivity, passing the
 * login page address as "loginInfoUrl" and using request code 1111, the same code the other login
 * paths here use.
 */
package com.ralvora.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginOnClickListener implements DialogInterface.OnClickListener {

	final MusicListDetailActivity activity;

	LoginOnClickListener(MusicListDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, MyLoginInfoActivity.class);
		intent.putExtra("loginInfoUrl", "https://www.sheetmusic.example/codeindex.php?c=member&m=login");
		activity.startActivityForResult(intent, 1111);
	}

}
