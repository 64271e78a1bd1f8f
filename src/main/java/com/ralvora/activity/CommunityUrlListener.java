/*
 * Intercepts page loads in a web view shown by CommunityListDetailActivity. A URL carrying the
 * login marker opens MyLoginInfoActivity for a result with request code 1111. Any other URL is
 * loaded into the same view, and cookies are synced afterwards.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.ralvora.ui2.UrlOverrideListener;

final class CommunityUrlListener implements UrlOverrideListener {
	final CommunityListDetailActivity activity;
	
	CommunityUrlListener(CommunityListDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrl(WebView view, String url) {
		boolean result = false;
		// 跳转登录
		if (url != null && url.length() > 0 && url.indexOf("android_goto_login") > 0) {
			result = true;
			Intent intent = new Intent(activity, MyLoginInfoActivity.class);
			intent.putExtra("loginInfoUrl", "https://www.music-site.example/codeindex.php?c=member&m=login");
			activity.startActivityForResult(intent, 1111);
		}

		if (!result) {// 如果是false直接加载
			view.loadUrl(url);
			CookieSyncManager.getInstance().sync();
		}
		return result;
	}
}
