/*
 * Detail screen base that inflates a fixed layout holding a WebView and four tool buttons, reads
 * the "flag" extra, then hands off to afterViewsInit; loadData does nothing.
 */
package com.ralvora.base;

import android.webkit.WebView;

import com.ralvora.R;
import com.ralvora.model.BaseEntity;
import com.ralvora.ui.MyToolsView;

public abstract class BaseListDetailActivity<T extends BaseEntity> extends BaseActivity {
	protected WebView webView;
	protected MyToolsView backTools;
	public MyToolsView collectTools;
	protected MyToolsView downloadTools;
	protected MyToolsView shareTools;

	protected String flag;
	public T entity;

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_listdetail);
		webView = (WebView) findViewById(R.id.detail_wv);
		backTools = (MyToolsView) findViewById(R.id.back_tools);
		collectTools = (MyToolsView) findViewById(R.id.collect_tools);
		downloadTools = (MyToolsView) findViewById(R.id.download_tools);
		shareTools = (MyToolsView) findViewById(R.id.share_tools);
		flag = getIntent().getStringExtra("flag");
		afterViewsInit();
	}

	protected abstract void afterViewsInit();

	@Override
	protected void loadData() {
	}

	@Override
	public void onBackPressed() {
		// Replaces the page with empty HTML before leaving so the old content stops.
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		super.onBackPressed();
	}

}
