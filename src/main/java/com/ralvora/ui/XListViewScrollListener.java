package com.ralvora.ui;

import android.widget.AbsListView;

/**
 * XListView的滚动监听接口
 */
public interface XListViewScrollListener extends AbsListView.OnScrollListener {
	
}
