/*
 * Scroll listener that SingleToneSection attaches to its main-class list; both callbacks are
 * empty, so scrolling triggers nothing here.
 */
package com.ralvora.view;

import android.widget.AbsListView;

/**
 * 列表滚动监听（空实现）
 */
final class SectionScrollListener implements AbsListView.OnScrollListener {
    final SingleToneSection section;

    SectionScrollListener(SingleToneSection singleToneSection) {
        this.section = singleToneSection;
    }

    /**
     * 滚动状态变化
     */
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    /**
     * 滚动事件监听
     */
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
