/*
 * Shows one community post in the base class's web view and lets the user share it. afterViewsInit
 * reads the post from the intent extra "item" and routes the back and share tools to onClick.
 * loadData loads the post's detail URL only when flag equals "community". Sharing fills a dialog
 * that is created once and reused.
 */
package com.ralvora.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralvora.R;
import com.ralvora.base.BaseListDetailActivity;
import com.ralvora.model.CommunityEntity;
import com.ralvora.e.ImageLoader;
import com.ralvora.ui2.FileUtil;
import com.ralvora.ui2.NetworkUtils;

public class CommunityListDetailActivity extends BaseListDetailActivity<CommunityEntity> implements android.view.View.OnClickListener {

	private String tag = "CommunityListDetailActivity";

	private ImageLoader imageDownloader;

	/**
	 * Built at field initialisation with a listener bound to this activity; it is attached to the
	 * web view only in the "community" branch of loadData.
	 */
	private WebViewClient webViewClient = NetworkUtils.createWebViewClient(new CommunityUrlListener(this));

	private OnekeyShare oneKeyShare;

	@Override
	protected final void afterViewsInit() {
		// Created once the activity has its context: the image cache may need its cache folder.
		imageDownloader = new ImageLoader(this);

		// INVISIBLE still reserves these tools' space in the layout, unlike GONE.
		collectTools.setVisibility(View.INVISIBLE);
		downloadTools.setVisibility(View.INVISIBLE);

		entity = (CommunityEntity) getIntent().getSerializableExtra("item");

		backTools.setContent(getResources().getDrawable(R.drawable.detail_back), getResources().getString(R.string.back));
		backTools.setOnClickListener(this);

		shareTools.setContent(getResources().getDrawable(R.drawable.detail_share), getResources().getString(R.string.share));
		shareTools.setOnClickListener(this);

	}

	@Override
	protected final void loadData() {

		NetworkUtils.setupWebView(webView);

		if ("community".equals(flag)) {
			webView.loadUrl(entity.getDetailurl());
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(webViewClient);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tools:
			finish();
			break;
		case R.id.share_tools:

			// The share SDK is initialised only on the first share tap; later taps reuse the same
			// dialog and overwrite its fields.
			if(oneKeyShare==null)
			{
				ShareSDK.initSDK(this);
				oneKeyShare = new OnekeyShare();
			}

			oneKeyShare.disableSSOWhenAuthorize();
			oneKeyShare.setTitle(getString(R.string.app_name));

			oneKeyShare.setText(entity.getSubject());

			oneKeyShare.setTitleUrl(entity.getDetailurl());

			String imagePath;
			String picUrl = entity.getPicUrl();
			// A picture URL ending in "/" has no file name, so the fixed share path is used;
			// otherwise the loader maps the URL to its local copy.
			if (picUrl.endsWith("/")) {
				imagePath = FileUtil.getSharePath(this);
			} else {
				imagePath = imageDownloader.getLocalPath(picUrl);
			}

			oneKeyShare.setImagePath(imagePath);

			oneKeyShare.setUrl(entity.getDetailurl());

			oneKeyShare.show(this);

			break;
		default:
			break;
		}
	}
}
