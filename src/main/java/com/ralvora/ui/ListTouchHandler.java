package com.ralvora.ui;

import android.view.MotionEvent;

/**
 * 封装了触摸事件 (和数据更新) 的接口类
 */
public interface ListTouchHandler {
	/**
	 * 处理触摸事件
	 */
	boolean onTouchMotion(MotionEvent event);
	
	/**
	 * 处理触摸事件（另一个回调）
	 */
	boolean onTouchMotionAt(MotionEvent event, int deltaY);

	/**
	 * list view已经滚动到最小位置（有可能再像下滚动（刷新时））
	 */
	boolean canScrollDown();

	/**
	 * list view已经滚动到最大位置（有可能再像上滚动（加载更多时））
	 */
	boolean canScrollUp();

	/**
	 * 处理滚动状态
	 */
	boolean handleScrollState(int deltaY);
}
