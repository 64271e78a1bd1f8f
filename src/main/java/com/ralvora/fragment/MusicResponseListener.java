/*
 * Merges one decoded music page into the fragment's list. A null list, left by a switch or
 * refresh, is replaced by the page; otherwise the page is appended. An empty appended page sets
 * the no-more footer and returns before the adapter refresh and the indicator stops.
 */
package com.ralvora.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.ralvora.model.MusicListEntity;

import java.text.DateFormat;
import java.util.Date;

final class MusicResponseListener implements Response.Listener<MusicListEntity> {
	final MusicListFragment fragment;
	MusicResponseListener(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(MusicListEntity musicListEntity) {

		Log.w("GsonRequest", "onResponse");
		if (fragment.entities == null) {
			// The fragment keeps this response's list object, so later pages are appended to it.
			fragment.entities = musicListEntity.getEntities(); // 第一次创建
		} else {
			if (musicListEntity.getEntities().size() == 0) { // 没有内容了
				fragment.listView.setFooterNoMore();
				fragment.listView.setHeaderTime(""
						+ DateFormat.getInstance().format(
								new Date()));
				return;
			}
			fragment.entities.addAll(musicListEntity.getEntities());
		}
		fragment.adapter.setItems(fragment.entities);
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		fragment.listView.setHeaderTime(""
				+ DateFormat.getInstance().format(new Date()));
	}
}
