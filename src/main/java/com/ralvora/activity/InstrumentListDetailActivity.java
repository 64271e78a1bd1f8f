/*
 * Shows one instrument's detail page by loading the entity's detail URL, but only when flag equals
 * "instrument". The collect, download and share tools get icons and labels. Only the back tool
 * gets a click listener, so onClick handles back alone.
 */
package com.ralvora.activity;

import android.view.View;

import com.ralvora.R;
import com.ralvora.base.BaseListDetailActivity;
import com.ralvora.model.InstrumentEntity;

public class InstrumentListDetailActivity extends BaseListDetailActivity<InstrumentEntity> implements android.view.View.OnClickListener {

	@Override
	protected final void afterViewsInit() {

		entity = (InstrumentEntity) getIntent().getSerializableExtra("item");

		backTools.setContent(getResources().getDrawable(R.drawable.detail_back), getResources().getString(R.string.back));

		collectTools.setContent(getResources().getDrawable(R.drawable.detail_nocollect), getResources().getString(R.string.collect));
		downloadTools.setContent(getResources().getDrawable(R.drawable.detail_nodownload), getResources().getString(R.string.download));
		shareTools.setContent(getResources().getDrawable(R.drawable.detail_share), getResources().getString(R.string.share));
		backTools.setOnClickListener(this);

	}

	@Override
	protected final void loadData() {

		// JavaScript is turned on before the flag check, so it applies even when no page is
		// loaded.
		webView.getSettings().setJavaScriptEnabled(true);

		if ("instrument".equals(flag)) {
			webView.loadUrl(entity.getDetailurl());
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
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
