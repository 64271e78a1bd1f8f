/*
 * Receives the server's answer to whether the current score is already a favorite, and sets
 * MusicListDetailActivity's collect icon to match after the base handler has seen the result.
 */
package com.ralvora.activity;

import com.ralvora.adapter.NetworkErrorHandler;
import com.ralvora.model.IsCollectResultEntity;
import com.ralvora.model.ReturnResult;

final class IsCollectCallback extends NetworkErrorHandler {

	public IsCollectCallback(MusicListDetailActivity activity) {
		super(MusicListDetailActivity.TAG, activity.context);
		this.activity = activity;
	}

	final MusicListDetailActivity activity;

	@Override
	public final void onResult(ReturnResult result) {
		super.onResult(result);
		IsCollectResultEntity entity = (IsCollectResultEntity) result.getEntity();
		// Only 1 counts as collected; any other value shows the icon as not collected.
		if (entity.getIsshoucang() == 1) {
			MusicListDetailActivity.updateCollectIcon(activity, true);
		} else {
			MusicListDetailActivity.updateCollectIcon(activity, false);
		}
	}
}
