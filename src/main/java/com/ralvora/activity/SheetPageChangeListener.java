/*
 * Keeps SheetActivity's dot row in step with the pager. On each page selection it disables the dot
 * at the old currentPage, enables the new one and stores the new index. Scroll events are ignored.
 */
package com.ralvora.activity;

import android.support.v4.view.ViewPager;

final class SheetPageChangeListener implements ViewPager.OnPageChangeListener {
	final SheetActivity activity;

	SheetPageChangeListener(SheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
		if (position >= 0 && position <= activity.sheetList.size()) {
			activity.dotViews.get(activity.currentPage).setEnabled(false);
			activity.dotViews.get(position).setEnabled(true);
			activity.currentPage = position;
		}
	}
}
