/*
 * Runs after YpLoadTask reports a successful load. It opens MusicPlayerActivity for the id
 * captured at click time, with request code 321, started from the TestActivity held by the click
 * listener.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.util.Log;

import yp.download.YpLoadedListener;

final class PlayStartCallback implements YpLoadedListener {
	final TestButtonClickListener listener;
	private final String ypId;

	PlayStartCallback(TestButtonClickListener listener, String ypId) {
		this.listener = listener;
		this.ypId = ypId;
	}

	@Override
	public final void onSuccess() {
		Log.w("GETYP", "获取成功 准备回调");
		Intent intent = new Intent(listener.activity, MusicPlayerActivity.class);
		intent.putExtra("musicId", ypId);
		listener.activity.startActivityForResult(intent, 321);
	}
}
