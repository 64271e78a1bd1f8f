/*
 * Merges one page of server results into MusicListWithTitleActivity's list and redraws the
 * adapter. The first reply becomes the list, and later replies are appended: for example, 20 rows
 * plus a page of 20 gives 40.
 */
package com.ralvora.activity;

import com.ralvora.adapter.NetworkErrorHandler;
import com.ralvora.model.MusicEntity;
import com.ralvora.model.ReturnResult;

import java.util.List;

final class ListLoadCallback extends NetworkErrorHandler {

	public ListLoadCallback(MusicListWithTitleActivity activity) {
		super(MusicListWithTitleActivity.TAG, activity.context);
		this.activity = activity;
	}

	final MusicListWithTitleActivity activity;

	@Override
	public final void onResult(ReturnResult result) {
		super.onResult(result);
		if (activity.musicList == null) {
			activity.musicList = (List<MusicEntity>) result.getList();
		} else {
			// An empty later page means there is no more data, so load-more is closed and the
			// adapter and refresh state are left untouched.
			if (result.getList().size() == 0) {
				MusicListWithTitleActivity.finishLoadMore(activity);
				return;
			}
			activity.musicList.addAll(result.getList());
		}
		activity.adapter.setItems(activity.musicList);
		activity.adapter.notifyDataSetChanged();
		MusicListWithTitleActivity.finishRefresh(activity);
	}
}
