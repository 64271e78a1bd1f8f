/*
 * Receives WeChat requests through ShareSDK's WechatHandlerActivity. A get-message request opens
 * this app's launch activity. A show-message request carrying an app-extend object shows its
 * extInfo in a toast.
 */
package com.ralvora.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
	}
	
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Null messages, and ones without a WXAppExtendObject, are ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject extendObject = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
