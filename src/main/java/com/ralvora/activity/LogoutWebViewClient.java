/*
 * Watches the server logout page opened from MySettingActivity. A URL with the logout success
 * marker and uid 0 stores uid 0, marks the session logged out and clears it. It then returns
 * result 1111, closes the settings screen and resets the isLogin preference. Unlike the login
 * client, it never loads a URL itself; it only reports whether it handled it.
 */
package com.ralvora.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import com.ralvora.config.UserSession;
import com.ralvora.ui2.DialogHelper;
import com.ralvora.ui2.ParseUtil;
import com.ralvora.ui2.PreferenceUtil;

final class LogoutWebViewClient extends WebViewClient {
	final MySettingActivity activity;
	
	LogoutWebViewClient(MySettingActivity activity) {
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
        // The isLogin preference is cleared only when the logout is confirmed.
        if (null != url && url.length() > 0){
        	// 登出成功验证
     		if(url.indexOf("ios_login_out_true") > 0){
     			Map<String, String> params = ParseUtil.parseParams(url);
     			int uid = ParseUtil.getIntParam(params, "uid");
     			// Only uid 0 counts as a confirmed logout; any other value leaves the session
     			// untouched and result stays false.
     			if (uid == 0) {
     				result = true;
     		 		//登录信息持久化 
     		  		UserSession.getInstance(activity).setUid(uid);
     				
     		  		UserSession.getInstance(activity).setLoggedIn(false);

					//退出清空登陆信息
					UserSession.getInstance(activity).clearSession();
     				//返回登出结束
     				activity.setResult(1111);

     		    	activity.finish();
     		    	PreferenceUtil.putBoolean2("isLogin", false);
     			}
     		}
         }
         // Any URL not handled above shows the retry toast, whatever its content.
         if(!result){
        	DialogHelper.getInstance(activity).showToast("未能成功登出，请重试");
       }
     return result;
    }

}
