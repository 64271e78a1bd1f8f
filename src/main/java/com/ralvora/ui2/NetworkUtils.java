/*
 * Static helpers that report connectivity and configure WebViews. The no-argument
 * isNetworkAvailable combines the server flag connected with the system's active network, using
 * the application context. The Context overloads ask ConnectivityManager directly.
 * createWebViewClient wraps a listener in a CustomWebViewClient, and setupWebView turns on zoom
 * controls, wide viewport, overview mode and JavaScript.
 */
package com.ralvora.ui2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvora.application.TanApplication;

/**
 * Network state and the shared WebView setup.
 */
public final class NetworkUtils {

	/**
	 * Whether the server answers; kept current by the NetworkService poll.
	 */
	public static boolean connected = true;

	public static boolean isNetworkAvailable() {
		// Short-circuits, so when connected is false the ConnectivityManager is not queried at
		// all.
		return connected && isNetworkAvailable(TanApplication.getContext());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, which gives null info, counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only a connected network of type TYPE_WIFI counts, so mobile data returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static WebViewClient createWebViewClient(UrlOverrideListener listener) {
		return new CustomWebViewClient(listener);
	}

	public static void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
	}
}
