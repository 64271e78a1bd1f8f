package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Stand-in for the Bugly crash reporter: the calls the app makes, reporting nothing.
 */
public class CrashReport {

	public static class UserStrategy {

		public UserStrategy(Context context) {
		}

		public void setAppReportDelay(long delay) {
		}
	}

	public static void initCrashReport(Context context, String appId, boolean debug) {
	}

	public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
	}

	public static void setUserId(String userId) {
	}
}
