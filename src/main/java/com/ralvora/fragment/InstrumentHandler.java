/*
 * Turns menu, pull-to-refresh and load-more messages into page loads on the thread whose looper
 * this handler was created with. Each case reads the selected menu index from msg.obj, looks up
 * that category's url in CategoryLists.instrumentList, and passes what as the load type.
 */
package com.ralvora.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvora.config.CategoryLists;

final class InstrumentHandler extends Handler {
	final InstrumentListFragment fragment;
	InstrumentHandler(InstrumentListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// A what value other than 0, 1 or 2 is dropped, and so is a message with a null obj in any
		// case.
		switch (msg.what) {
		case 0: // 选择菜单项之后调用
			// msg.obj must be an Integer index into instrumentList. An index out of range throws.
			if (null != msg.obj) {
				int whichMenu = (Integer) msg.obj;
				String url = CategoryLists.instrumentList.get(whichMenu)
						.getUrl();
				fragment.loadPage(url, 0);
			}
			break;
		case 1: // 下拉刷新 调用
			if (null != msg.obj) {
				int whichMenu = (Integer) msg.obj;
				String url = CategoryLists.instrumentList.get(whichMenu)
						.getUrl();
				fragment.loadPage(url, 1);
			}
			break;
		case 2: // 加载更多 调用
			if (null != msg.obj) {
				int whichMenu = (Integer) msg.obj;
				String url = CategoryLists.instrumentList.get(whichMenu)
						.getUrl();
				fragment.loadPage(url, 2);
			}
			break;
		}
	}
}
