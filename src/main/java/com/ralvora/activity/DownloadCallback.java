/*
 * Reacts to a finished score download for MusicListDetailActivity. Mode 1 shows a toast and
 * refreshes the download icon, while any other mode opens MusicPlayerActivity for the current
 * entity's id with request code 321.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import yp.download.YpLoadedListener;

final class DownloadCallback implements YpLoadedListener {

	private final int mode;
	final MusicListDetailActivity activity;

	DownloadCallback(MusicListDetailActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onSuccess() {
		if (mode == 1) {
			Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show();
			activity.refreshDownloadIcon();
		} else {
			Log.w("GETYP", "获取成功 准备回调");
			Intent intent = new Intent(activity, MusicPlayerActivity.class);
			intent.putExtra("musicId", activity.entity.getId());
			activity.startActivityForResult(intent, 321);
		}
	}

}
