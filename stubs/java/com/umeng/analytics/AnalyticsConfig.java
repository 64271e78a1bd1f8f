package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics settings: the one setting the app makes, with nothing to encrypt.
 */
public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
