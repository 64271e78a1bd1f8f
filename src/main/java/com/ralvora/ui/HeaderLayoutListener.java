/*
 * After a global layout, copies the measured height of the list's header content into
 * headerHeight, then unregisters itself so the measurement is taken only once.
 */
package com.ralvora.ui;

import android.view.ViewTreeObserver;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderLayoutListener(XListView listView) {
		this.listView = listView;
	}

	public final void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
