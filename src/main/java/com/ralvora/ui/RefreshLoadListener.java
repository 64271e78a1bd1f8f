package com.ralvora.ui;

/**
 * 供回调的更新接口
 */
public interface RefreshLoadListener {
	/**
	 * 刷新回调
	 */
	void onRefresh();
	
	/**
	 * 加载更多回调
	 */
	void onLoadMore();
}
