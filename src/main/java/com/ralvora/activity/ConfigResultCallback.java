/*
 * Receives the result of the startup configuration request made from SplashActivity. It first
 * passes the result to NetworkErrorHandler, which was built with SplashActivity's tag. It then
 * copies five category lists from the parsed entity into the static fields of CategoryLists, where
 * other screens read them.
 */
package com.ralvora.activity;

import com.ralvora.adapter.NetworkErrorHandler;
import com.ralvora.config.CategoryLists;
import com.ralvora.model.ConInfoListEntity;
import com.ralvora.model.ReturnResult;

import java.util.ArrayList;

final class ConfigResultCallback extends NetworkErrorHandler {
	final SplashActivity activity;

	public ConfigResultCallback(SplashActivity activity) {
		super(SplashActivity.TAG, activity);
		this.activity = activity;
	}

	@Override
	public final void onResult(ReturnResult result) {
		super.onResult(result);
		// With no entity, the lists keep whatever CategoryLists already held.
		if (result.getEntity() != null) {
			// 首先读取返回数据
			ConInfoListEntity configList = (ConInfoListEntity) result.getEntity();
			CategoryLists.popularList = (ArrayList) configList.getYp();
			CategoryLists.communityList = (ArrayList) configList.getSq();
			CategoryLists.instrumentList = (ArrayList) configList.getPno();
			CategoryLists.favoriteList = (ArrayList) configList.getIndC();
			CategoryLists.menuList = (ArrayList) configList.getMys();
		}

	}
}
