/*
 * Watches navigation inside the login page of MyLoginInfoActivity. A URL with a login or register
 * success marker and a positive uid stores that uid and the logged-in state in UserSession. It
 * then returns result code 1111, shows a toast and closes the screen. Every other URL is loaded
 * into the same view, and cookies are synced.
 */
package com.ralvora.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import com.ralvora.config.UserSession;
import com.ralvora.ui2.DialogHelper;
import com.ralvora.ui2.ParseUtil;

final class LoginWebViewClient extends WebViewClient {
	final MyLoginInfoActivity activity;
	
	LoginWebViewClient(MyLoginInfoActivity activity) {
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
	        boolean result = false;
	        // Both markers are matched with indexOf > 0, so neither may sit at position 0. A
	        // success URL whose uid is not above zero falls through and is loaded normally.
	        if (null != url && url.length() > 0 
	        		&&(url.indexOf("ios_login_result_true") > 0 || url.indexOf("ios_register_result_true") > 0 )
	        		) 
	        {
	            Map<String, String> params = ParseUtil.parseParams(url);
				int uid = ParseUtil.getIntParam(params, "uid");
	            
	            if (uid > 0) {
	            	result = true;
					//登录信息持久化 
	        		UserSession.getInstance(activity).setUid(uid);
					
		   			//设置这个class变成有用户登录状态
					UserSession.getInstance(activity).setLoggedIn(true);
					//把登录信息传递给调用页面
					activity.setResult(1111);
					DialogHelper.getInstance(activity).showToast("登录成功！");
					
					
	   		    	activity.finish();
				}
	        }
	        
	        if(!result){//如果是false直接加载
				view.loadUrl(url);
				//同步cookie
				CookieSyncManager.getInstance().sync();
			}
			
	        return result;
	    }
	
	
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { 
    	// Any SSL certificate error cancels the load instead of proceeding with it.
    	handler.cancel(); 
    	} 
}
