/*
 * Shows a page, whose URL comes in the "loginInfoUrl" extra, in a WebView with zoom, a wide
 * viewport and JavaScript turned on, with navigation handled by LoginWebViewClient. Nothing is
 * loaded when the extra is missing or empty. Each initViews also sets AppUtil.returnedFromMember.
 */
package com.ralvora.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvora.R;
import com.ralvora.base.BaseActivity;
import com.ralvora.ui.MyToolsView;
import com.ralvora.ui2.AppUtil;

/**
 * 处理 我的--》 设置 系统消息详情 界面
 *
 */
public class MyLoginInfoActivity extends BaseActivity implements View.OnClickListener {

    private MyToolsView backTools;

    private WebView webView;

    private String loginInfoUrl ;

    /**
     * Created when the activity object is constructed and attached only when a URL is present.
     */
    private WebViewClient webViewClient = new LoginWebViewClient(this);
    
    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_mylogin_info);
        this.webView = (WebView) findViewById(R.id.bnv_detail_wv);
        this.backTools = (MyToolsView) findViewById(R.id.bnv_back_tools);
        loginInfoUrl=getIntent().getStringExtra("loginInfoUrl");
        this.backTools.setContent(getResources().getDrawable(R.drawable.detail_back),
        		getResources().getString(R.string.back));
        this.backTools.setOnClickListener(this);
        // A null or empty URL leaves the WebView unconfigured and blank.
        if(loginInfoUrl!=null&&!"".equals(loginInfoUrl)){
	        WebSettings webSettings = webView.getSettings();
	        webSettings.setSupportZoom(true);
	        webSettings.setBuiltInZoomControls(true);
	        webSettings.setUseWideViewPort(true);
	        webSettings.setLoadWithOverviewMode(true);
	        webSettings.setJavaScriptEnabled(true);
	        webView.setWebChromeClient(new WebChromeClient());
	        webView.setWebViewClient(webViewClient);
	        webView.loadUrl(loginInfoUrl);
        }
        
        // Set whether or not a page was loaded.
        AppUtil.returnedFromMember = true;
    }

	@Override
	protected final void loadData() {
	}
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
	    	// The back button finishes the screen; other ids are ignored.
	    	case R.id.bnv_back_tools:
	    		this.finish();
	    		break;
    	}
    }

}
