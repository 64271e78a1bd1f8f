/*
 * Settings screen with rows for rating the app in a market, an about page and logout, plus a back
 * tool and the version name. initViews finds and labels the views and routes every click to
 * onClick. Logout builds a WebView that is not added to the layout, with JavaScript enabled, and
 * points it at the server's logout page. Navigation there is handed to LogoutWebViewClient, which
 * updates the session and closes this screen on success.
 */
package com.ralvora.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralvora.R;
import com.ralvora.base.BaseActivity;
import com.ralvora.base.BaseNormalViewActivity;
import com.ralvora.config.CategoryLists;
import com.ralvora.config.UserSession;
import com.ralvora.ui.MyToolsView;
import com.ralvora.ui.NormalView;
import com.ralvora.ui2.AppUtil;
import com.ralvora.ui2.DialogHelper;
import com.ralvora.ui2.VersionUtil;

/**
 * 设置界面
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {
	private NormalView haopingView, aboutView, logoutView;
	private MyToolsView backTools;
	private WebView webView;
	private TextView versionText;
	/**
	 * Created along with the activity, so the same client serves every logout attempt; it keeps
	 * this screen so it can set the result and finish it.
	 */
	private WebViewClient webViewClient = new LogoutWebViewClient(this);

	@Override
	protected final void initViews() {
		// 界面
		setContentView(R.layout.activity_mysetting);
		haopingView = (NormalView) findViewById(R.id.haoping_nv);
		aboutView = (NormalView) findViewById(R.id.mycollection_titletext);
		logoutView = (NormalView) findViewById(R.id.logout_nv);
		backTools = (MyToolsView) findViewById(R.id.ms_back_tools);
		versionText = (TextView) findViewById(R.id.tv_version);
		haopingView.setContentText(getResources().getString(R.string.haoping));
		aboutView.setContentText(getResources().getString(R.string.about));
		logoutView.setContentText(getResources().getString(R.string.logout));

		backTools.setContent(getResources().getDrawable(R.drawable.detail_back), getResources().getString(R.string.back));
		// 监听器
		haopingView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		backTools.setOnClickListener(this);
		versionText.setText("版本:Ver" + VersionUtil.getVersionName(this));
	}

	@Override
	protected final void loadData() {

	}

	/**
	 * Handles clicks for the praise row (the app's market page), the about row, the logout row
	 * and the back tool.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.haoping_nv:
			// The market URI asks for this package's store page. If no installed app handles it,
			// startActivity throws and the toast reports it.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
			try {
				startActivity(intent);
			} catch (Exception e) {
				DialogHelper.getInstance(this).showToast(getString(R.string.appNotFoundInPhone));
			}
			break;
		case R.id.mycollection_titletext:
			intent = new Intent(MySettingActivity.this, BaseNormalViewActivity.class);
			// Index 1 of menuList supplies the about page URL, so menuList must hold at least two
			// entries by now; it is filled at startup from the server or from local loaders.
			intent.putExtra("normalInfoUrl", CategoryLists.menuList.get(1).getUrl());
			intent.putExtra("normalInfoTitle", "");
			MySettingActivity.this.startActivity(intent);
			break;
		case R.id.logout_nv:
			// When no user is logged in, no request is sent and only a toast is shown.
			if (UserSession.getInstance(MySettingActivity.this).isLoggedIn()) {
				// The paid flag is cleared before the server logout request is sent. It stays
				// cleared even if the server logout later fails.
				UserSession.getInstance(MySettingActivity.this).setVip(false);
				// A new WebView is made on each tap and replaces the previous one in the field.
				webView = new WebView(this);
				WebSettings settings = webView.getSettings();
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setUseWideViewPort(true);
				settings.setLoadWithOverviewMode(true);
				// 设置支持javascript
				settings.setJavaScriptEnabled(true);

				webView.setWebChromeClient(new WebChromeClient());
				webView.setWebViewClient(webViewClient);
				// The outcome arrives later through webViewClient; onClick returns before logout
				// completes.
				webView.loadUrl("http://www.music-site.example/codeindex.php?c=member&m=login_out");
				// This flag is set as soon as the request starts, whether or not logout later
				// succeeds.
				AppUtil.returnedFromMember = true;
			} else {
				DialogHelper.getInstance(this).showToast("您还没有登录！");
			}
			break;
		case R.id.ms_back_tools:
			finish();
			break;
		default:
			break;
		}

	}

}
