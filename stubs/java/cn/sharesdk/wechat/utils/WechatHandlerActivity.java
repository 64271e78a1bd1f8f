package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * Stand-in for ShareSDK's WeChat callback activity: the two hooks the app overrides. No WeChat
 * client is here to send messages, so nothing calls them.
 */
public class WechatHandlerActivity extends Activity {

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
