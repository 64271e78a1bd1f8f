package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat app-extend media object: the field the app reads.
 */
public class WXAppExtendObject {

	public String extInfo;
}
