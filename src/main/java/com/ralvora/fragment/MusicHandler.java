/*
 * Translates menu, refresh and load-more messages into MusicListFragment.loadPage calls. The
 * message's what value (0, 1 or 2) becomes the load type, and msg.obj, the selected menu index,
 * picks the category url from CategoryLists.popularList. Messages with a null obj or another what
 * value are ignored, and an index past the list's end throws.
 */
package com.ralvora.fragment;

import android.os.Handler;
import android.os.Message;

import com.ralvora.config.CategoryLists;

final class MusicHandler extends Handler {
	final MusicListFragment fragment;
	MusicHandler(MusicListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 选择菜单项之后调用
			if (null != msg.obj) {
				int whichMenu = (Integer) msg.obj;
				String url = CategoryLists.popularList.get(whichMenu)
						.getUrl();
				fragment.loadPage(url, 0);
			}
			break;
		case 1: // 下拉刷新 调用
			if (null != msg.obj) {
				int whichMenu = (Integer) msg.obj;
				String url = CategoryLists.popularList.get(whichMenu)
						.getUrl();
				fragment.loadPage(url, 1);
			}
			break;
		case 2: // 加载更多 调用
			if (null != msg.obj) {
				int whichMenu = (Integer) msg.obj;
				String url = CategoryLists.popularList.get(whichMenu)
						.getUrl();
				fragment.loadPage(url, 2);
			}
			break;
		}
	}

}
