package com.xiaomi.mistatistic.sdk;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi statistics SDK: the page calls the app makes, recording nothing.
 */
public class MiStatInterface {

	public static void recordPageStart(Activity activity, String page) {
	}

	public static void recordPageEnd(Activity activity, String page) {
	}
}
