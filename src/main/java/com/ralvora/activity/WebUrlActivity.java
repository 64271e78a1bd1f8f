/*
 * Shows a single web page whose address comes from the launching intent's "url" extra.
 * afterViewsInit hides the collect, download and share tools, wires the back tool and reads that
 * address. loadData sets up the WebView, loads the page and attaches a client that NetworkUtils
 * builds around WebUrlLoginClient.
 */
package com.ralvora.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ralvora.R;
import com.ralvora.base.BaseListDetailActivity;
import com.ralvora.model.CommunityEntity;
import com.ralvora.e.ImageLoader;
import com.ralvora.ui2.NetworkUtils;

public class WebUrlActivity extends BaseListDetailActivity<CommunityEntity> implements View.OnClickListener{

	private String tag = "CommunityListDetailActivity";

	private ImageLoader loader = new ImageLoader(this);
	public static String URL_KEY = "openurl";
	private String url;

	/**
	 * 处理登录
	 */
	private WebViewClient webViewClient = NetworkUtils.createWebViewClient(new WebUrlLoginClient(this));

	@Override
	protected final void afterViewsInit() {
		collectTools.setVisibility(View.INVISIBLE);
		downloadTools.setVisibility(View.INVISIBLE);
		shareTools.setVisibility(View.INVISIBLE);
		backTools.setContent(this.getResources().getDrawable(R.drawable.detail_back),
				this.getResources().getString(R.string.back));
		backTools.setOnClickListener(this);
		// The address is read under the key "url" and kept in a field for loadData to load.
		url=getIntent().getStringExtra("url");
	}

	@Override
	protected final void loadData() {
		NetworkUtils.setupWebView(webView);
		Log.w("url",url);
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(webViewClient);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is also called explicitly after the superclass's back handling, so the screen
		// closes even if that handling does not finish it.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the WebView along with the activity stops its page work while the screen is
		// hidden.
		webView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tools:
			finish();
			break;
		default:
			break;
		}
	}
}
