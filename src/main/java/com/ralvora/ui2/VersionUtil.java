/*
 * Reads this app's versionName from PackageManager and returns an empty string if the package
 * lookup fails.
 */
package com.ralvora.ui2;

import android.content.Context;
import android.content.pm.PackageManager;

public final class VersionUtil {

	// 当前应用的版本名
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
