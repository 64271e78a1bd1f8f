package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's entry point: there are no share platforms to set up here.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
