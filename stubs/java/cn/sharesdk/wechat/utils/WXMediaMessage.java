package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat media message: the field the app reads.
 */
public class WXMediaMessage {

	public Object mediaObject;
}
