/*
 * After a score for MusicTitleIDListActivity has been fetched, opens MusicPlayerActivity for the
 * given musicId with flag "music". It is started for result with request code 321, the same code
 * DownloadCallback uses.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.util.Log;

import yp.download.YpLoadedListener;

final class PlayCallback implements YpLoadedListener {

	final MusicTitleIDListActivity activity;
	private final String musicId;

	PlayCallback(MusicTitleIDListActivity activity, String musicId) {
		this.activity = activity;
		this.musicId = musicId;
	}

	@Override
	public final void onSuccess() {
		Log.w("GETYP", "获取成功 准备回调");
		Intent intent = new Intent(activity.context, MusicPlayerActivity.class);
		intent.putExtra("musicId", musicId);
		intent.putExtra("flag", "music");
		activity.startActivityForResult(intent, 321);
	}

}
