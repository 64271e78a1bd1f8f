/*
 * Picks a cache folder, which is LazyList on external storage when storage is mounted and the app
 * cache dir otherwise. It creates the folder if needed and maps each URL to a file named by the
 * URL's hashCode.
 */
package com.ralvora.ui2;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		// 寻找指定缓存的路径
		if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
			cacheDir =
					new File(Environment.getExternalStorageDirectory(),
							"LazyList");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public final File getCacheFile(String url) {
		// 通过命名规则去除文件名并重新命名
		String filename = String.valueOf(url.hashCode());
		// URLs with equal hashCode share one file, and a negative hash gives a name that starts
		// with '-'.
		return new File(cacheDir, filename);
	}
}
