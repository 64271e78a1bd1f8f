/*
 * Forwards every click on the view it is attached to into startLoadMore on the XListView given at
 * construction.
 */
package com.ralvora.ui;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	public final void onClick(View v) {
		listView.startLoadMore();
	}
}
