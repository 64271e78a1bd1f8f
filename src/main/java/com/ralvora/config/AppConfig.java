/*
 * Global mutable settings shared as static fields, plus a lazily resolved storage directory path.
 * getStoragePath picks the directory once and caches it in storageDir for all later calls.
 */
package com.ralvora.config;

import android.os.Environment;

import java.io.File;

public final class AppConfig {

	public static boolean searchShown = false;
	public static String appId = "YOUR_APP_ID";
	public static int pageSize = 20;
	public static float ratio = 0.1f;
	public static int thumbWidth = 80;
	public static int thumbHeight = 50;
	public static float density = 1.0f;
	public static String ypIdKey = "SIGNT_SEE_YPID";
	public static String ypCountKey = "SIGNT_SEE_YPCOUNT";
	public static String ypWidthKey = "SIGNT_SEE_YPWIDTH";
	public static String ypHeightKey = "SIGNT_SEE_YPHEIGHT";

	// 有外部存储时用外部存储，否则用数据目录
	public static String getStoragePath() {
		// Only the first call checks storage state. Later calls return the cached path even if
		// external storage is unmounted afterwards.
		if (storageDir == null) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				storageDir = new File(sdcardDir, "pianoapp");
			} else {
				File dataDir = Environment.getDataDirectory();
				storageDir = new File(dataDir, "pianoapp");
			}
			// Creates any missing parent directories as well.
			if (!storageDir.exists()) {
				storageDir.mkdirs();
			}
		}
		return storageDir.getPath();
	}

	public static final int[] colorPalette = new int[] { 0xFF4D83FF, 0xFFFF8022, 0xFF31B308, 0 };

	private static File storageDir = null;
}
