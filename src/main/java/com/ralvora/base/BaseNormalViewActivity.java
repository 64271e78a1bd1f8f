/*
 * Shows a web page whose address and title come from the "normalInfoUrl" and "normalInfoTitle"
 * extras. With an address, the WebView gets zoom, wide viewport and JavaScript, and
 * NormalWebViewClient decides each navigation; without one, the empty view shows a message. Any
 * activity result reloads the page, which is how a login opened by the web client is reflected.
 */
package com.ralvora.base;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralvora.R;
import com.ralvora.ui.EmptyView;
import com.ralvora.ui.MyToolsView;

public class BaseNormalViewActivity extends BaseActivity implements View.OnClickListener {
	private static final String simpleName = BaseNormalViewActivity.class.getSimpleName();

	private EmptyView emptyView;
	private String url;
	private String title;
	private MyToolsView backTools;
	private TextView titleView;

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_normalview);
		webView = (WebView) findViewById(R.id.anv_detail_wv);
		backTools = (MyToolsView) findViewById(R.id.anv_back_tools);
		titleView = (TextView) findViewById(R.id.anv_title_tv);
		emptyView = (EmptyView) this.findViewById(R.id.anv_empty_view);

		url = this.getIntent().getStringExtra("normalInfoUrl");
		title = this.getIntent().getStringExtra("normalInfoTitle");

		// A null or empty title leaves titleView with its layout visibility.
		if (title != null && !"".equals(title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}

		backTools.setContent(getResources().getDrawable(R.drawable.detail_back), getResources().getString(R.string.back));
		backTools.setOnClickListener(this);

		if (url != null && !"".equals(url)) {
			WebSettings webSettings = webView.getSettings();

			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);

			// Wide viewport with overview mode makes the page start zoomed out to fit the screen
			// width.
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setJavaScriptEnabled(true);

			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(webViewClient);
			webView.loadUrl(url);
		} else {
			webView.setVisibility(View.VISIBLE);
			emptyView.setMessage(getResources().getString(R.string.empty_view));
			emptyView.setVisibility(View.VISIBLE);

		}

	}

	@Override
	protected final void loadData() {
	}

	WebView webView;
	/**
	 * Set by NormalWebViewClient so a non-web link is passed to another app only once per
	 * activity.
	 */
	boolean externalHandled = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Initialised at construction, before onCreate, so initViews can attach it.
	 */
	private WebViewClient webViewClient = new NormalWebViewClient(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.anv_back_tools:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for any requestCode or resultCode, including the login screen started with
		// request 1111.
		webView.reload();
	}

}
