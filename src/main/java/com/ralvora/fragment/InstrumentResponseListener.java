/*
 * Merges one decoded page into the fragment's list. A null list means a switch or refresh, so the
 * page becomes the list; otherwise the page is appended. An empty appended page marks the footer
 * as having no more items and returns before the adapter update and the indicator stops.
 */
package com.ralvora.fragment;

import com.android.volley.Response;
import com.ralvora.model.InstrumentListEntity;

import java.text.DateFormat;
import java.util.Date;

final class InstrumentResponseListener implements Response.Listener<InstrumentListEntity> {
	final InstrumentListFragment fragment;
	InstrumentResponseListener(InstrumentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(InstrumentListEntity instrumentListEntity) {
		if (fragment.entities == null) {
			// The fragment now holds the list object from this response, so later pages are
			// appended to that same object.
			fragment.entities = instrumentListEntity.getEntities(); // 第一次创建
		} else {
			if (instrumentListEntity.getEntities().size() == 0) { // 没有内容了
				fragment.listView.setFooterNoMore();
				fragment.listView.setHeaderTime(""
						+ DateFormat.getInstance().format(
								new Date()));
				return;
			}
			fragment.entities.addAll(instrumentListEntity.getEntities());
		}
		fragment.adapter.setItems(fragment.entities);
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		fragment.listView.setHeaderTime(""
				+ DateFormat.getInstance().format(new Date()));
	}
}
