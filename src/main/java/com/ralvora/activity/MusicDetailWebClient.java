/*
 * Decides which links in the score detail web page the app handles itself. A link containing
 * "ios_player" starts downloadMusic(2) when a score entity is loaded, and one containing
 * "android_goto_login" opens the login screen with request code 1111. Any other link is loaded in
 * the same WebView and cookies are synced.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.ralvora.ui2.UrlOverrideListener;

final class MusicDetailWebClient implements UrlOverrideListener {

	final MusicListDetailActivity activity;

	MusicDetailWebClient(MusicListDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrl(WebView view, String url) {
		boolean isIntercept = false;
		if (url != null && url.length() > 0) {
			if (url.indexOf("ios_player") > 0) {
				// Without an entity the link is not intercepted and falls through to the WebView.
				if (activity.entity != null) {
					isIntercept = true;
					activity.downloadMusic(2);
				}
			}
			// This is checked separately, so a URL with both markers triggers both actions.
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
