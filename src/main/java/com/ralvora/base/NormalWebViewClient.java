/*
 * Decides for each navigation whether the WebView loads the URL or the app handles it. The checks
 * are not exclusive, so one URL can trigger several: a login or register marker on the login
 * page's host with a positive uid stores the session and finishes with result 1111; ".apk" goes to
 * an ACTION_VIEW intent; "android_goto_login" opens the login screen for result 1111; any non-web
 * scheme goes to another app. If nothing claims the URL it is loaded here and cookies are synced.
 * Certificate errors cancel the load.
 */
package com.ralvora.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.Map;

import com.ralvora.R;
import com.ralvora.activity.MyLoginInfoActivity;
import com.ralvora.application.TanApplication;
import com.ralvora.config.UserSession;
import com.ralvora.ui2.DialogHelper;
import com.ralvora.ui2.ParseUtil;

final class NormalWebViewClient extends WebViewClient {
	final BaseNormalViewActivity activity;

	private String loginResultMarker = "ios_login_result_true";
	private String registerResultMarker = "ios_register_result_true";
	private String apkSuffix = ".apk";
	private String apkSuffixSpaced = " .apk";
	private String loginPageUrl = "https://www.site.example/codeindex.php?c=member&m=login";

	NormalWebViewClient(BaseNormalViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean override = false;
		if (url != null && url.length() > 0) {
			// indexOf > 0 needs the marker after the first character; the host check limits this
			// to the login page's site.
			if ((url.indexOf(loginResultMarker) > 0 || url.indexOf(registerResultMarker) > 0) && isSiteUrl(url)) {
				Map<String, String> params = ParseUtil.parseParams(url);
				int uid = ParseUtil.getIntParam(params, "uid");
				// Example: uid=42 stores 42, sets result 1111 and finishes; a uid of 0 or below
				// leaves override false.
				if (uid > 0) {
					UserSession.getInstance(activity).setUid(uid);
					UserSession.getInstance(activity).setLoggedIn(true);
					activity.setResult(1111);
					activity.finish();
					override = true;
				}
			}
			if (url.indexOf(apkSuffix) > 0) {
				Intent apkIntent = new Intent();
				apkIntent.setAction(Intent.ACTION_VIEW);
				apkIntent.setData(Uri.parse(url));
				// When no app can open the link, startActivity throws and a toast shows; the URL
				// counts as handled either way.
				try {
					activity.startActivity(apkIntent);
					override = true;
				} catch (Exception exception) {
					DialogHelper.getInstance(TanApplication.topActivity).showToast("您还没有安装该应用，请安装后再测试。");
					override = true;
				}
			}
			if (url.indexOf("android_goto_login") > 0) {
				Intent intent = new Intent(activity, MyLoginInfoActivity.class);
				intent.putExtra("loginInfoUrl", loginPageUrl);
				// Pauses the page before the login screen covers it.
				activity.webView.onPause();
				activity.startActivityForResult(intent, 1111);
				override = true;
			}
			// Example: "tel:123" matches none of the prefixes and is taken here.
			if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("data:")) {
				// 非网页地址只交给外部应用处理一次
				if (!activity.externalHandled) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					PackageManager manager = activity.getPackageManager();
					// Checking for a handler first lets the activity finish only when an app can
					// open the link.
					List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
					if (infos.size() > 0) {
						activity.startActivity(intent);
						activity.finish();
					} else {
						DialogHelper.getInstance(activity).showToast(activity.getString(R.string.appNotFoundInPhone));
					}
					// Set whether or not an app was found, so later non-web links are swallowed
					// without a toast.
					activity.externalHandled = true;
				}
				// Always true for non-web schemes so the WebView never tries to load them.
				override = true;
			}

		}
		if (!override) {
			view.loadUrl(url);
			CookieSyncManager.getInstance().sync();
		}
		return override;
	}

	/**
	 * Runs for every resource of a page, off the main thread; links to other apps are taken in
	 * shouldOverrideUrlLoading, which sees navigations only.
	 */
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	private boolean isSiteUrl(String url) {
		String host = Uri.parse(url).getHost();
		// A URL without a host, or with another host, gives false; case is ignored.
		return host != null && host.equalsIgnoreCase(Uri.parse(loginPageUrl).getHost());
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

}
