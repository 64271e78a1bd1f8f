/*
 * Routes links in WebUrlActivity's page. A URL containing "android_goto_login" opens
 * MyLoginInfoActivity with the login address and request code 1111 and is reported as handled.
 * Every other URL is loaded in the same WebView, cookies are synced, and false is returned.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.ralvora.ui2.UrlOverrideListener;

final class WebUrlLoginClient implements UrlOverrideListener {

	final WebUrlActivity activity;

	WebUrlLoginClient(WebUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrl(WebView view, String url) {
		boolean isIntercept = false;
		if (url != null && url.length() > 0) {
			if (url.indexOf("android_goto_login") > 0) {
				isIntercept = true;
				Intent intent = new Intent(activity, MyLoginInfoActivity.class);
				intent.putExtra("loginInfoUrl", "https://www.sheetmusic.example/codeindex.php?c=member&m=login");
				activity.startActivityForResult(intent, 1111);
			}
		}
		if (!isIntercept) {
			view.loadUrl(url);
			CookieSyncManager.getInstance().sync();
		}
		return isIntercept;
	}

}
