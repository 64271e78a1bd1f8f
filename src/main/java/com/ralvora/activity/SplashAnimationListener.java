/*
 * Runs when the splash fade-in ends. With a network, it requests the server configuration, which
 * ConInfoParser parses and ConfigResultCallback receives. Without a network, it fills each empty
 * CategoryLists list from the local loaders. It then queues a request for the first page of the
 * first popular list, if that list has entries, and opens MainActivity for a result.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.ralvora.application.TanApplication;
import com.ralvora.config.CategoryLists;
import com.ralvora.model.MusicListEntity;
import com.ralvora.e.GsonListRequest;
import com.ralvora.e.RequestController;
import com.ralvora.e.RequestInfo;
import com.ralvora.parse.ConInfoParser;
import com.ralvora.ui2.NetworkUtils;
import com.ralvora.ui2.RequestHelper;

import java.util.HashMap;

final class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// 判定网络是否可用
		if (NetworkUtils.isNetworkAvailable()) {
			RequestInfo request = new RequestInfo();
			request.context = TanApplication.getContext();
			request.url = "http://www.music-site.example/codeindex.php?d=android&c=allconfig&m=mbconfig";
			request.parser = new ConInfoParser();
			request.headers = new HashMap<String, String>();
			RequestController controller = new RequestController();
			controller.start(request, new ConfigResultCallback(activity));
		} else {
			// 如果缓存为空，去本地读取配置文件,否则直接进入
			if (CategoryLists.popularList.size() == 0) {
				CategoryLists.loadPopular();
			}

			if (CategoryLists.communityList.size() == 0) {
				CategoryLists.loadCommunity();
			}

			if (CategoryLists.instrumentList.size() == 0) {
				CategoryLists.loadInstruments();
			}

			if (CategoryLists.favoriteList.size() == 0) {
				CategoryLists.loadFavorites();
			}

			if (CategoryLists.menuList.size() == 0) {
				CategoryLists.loadMenu();
			}
		}

		if (CategoryLists.popularList.size() > 0) {
			// Pages are numbered from 0, so "&p=0" asks for the first page; caching is turned off
			// for this request.
			String firstPageUrl = CategoryLists.popularList.get(0).getUrl() + "&p=" + String.valueOf(0);
			GsonListRequest<MusicListEntity> request = new GsonListRequest<MusicListEntity>(firstPageUrl, MusicListEntity.class, null, null);
			request.setShouldCache(false);
			RequestHelper.getInstance(activity).addRequest(request);
		}


		Intent intent = new Intent(activity, MainActivity.class);
		// SplashActivity does not check request code 1; any result from this screen finishes the
		// splash.
		activity.startActivityForResult(intent, 1);
	}
}
