/*
 * Groups file and network helpers around the cache under AppConfig.getStoragePath(): writing and
 * reading cache files, checking that all of a track's pieces exist, gunzipping byte arrays and
 * fetching URLs by HTTP GET with the WebView cookies. Cached music is stored as id.yp, id.yp_info
 * and chunk files named id_i_.yp. saveYpChunk and isCacheComplete must use the same names. Several
 * helpers signal failure by returning null or false and printing the stack trace instead of
 * throwing.
 */
package com.ralvora.ui2;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.ralvora.R;
import com.ralvora.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public final class FileUtil {

	private static String TAG = "FileUtil";

	/**
	 * Overwrites fileName with bytes and closes the stream in finally. An IOException from
	 * opening, writing or closing reaches the caller.
	 */
	public static void writeBytes(byte[] bytes, String fileName) throws IOException {
		OutputStream os = null;
		try {
			os = new FileOutputStream(new File(fileName));
			os.write(bytes);
			os.flush();
		} finally {
			if (os != null) {
				os.close();
			}
		}
	}

	public static String getSharePath(Context context) {
		// Returns the same path every time, so successive writes replace one image file in the
		// app's private files dir.
		return context.getFilesDir() + "/community_share.png";
	}

	public final static InputStream openSoundRaw() {
		return com.ralvora.application.TanApplication.getContext()
				.getResources().openRawResource(R.raw.sound);
	}

	public final static InputStream openAssetStream(final String fileName) {
		// Returns null instead of throwing when the asset can't be opened, so callers must check
		// for null.
		InputStream ret = null;
		try {
			ret = com.ralvora.application.TanApplication.getContext().getAssets()
					.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 分块解压缩数据
	public final static byte[] gunzip(final byte[] compressed) {
		// Corrupt or non-gzip input throws IOException inside the try block, and that path returns
		// null. At end of stream read returns -1, which ends the loop.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
			GZIPInputStream gis = new GZIPInputStream(bis);
			int len;
			while ((len = gis.read(buffer)) > 0)
				bos.write(buffer, 0, len);
			bis.close();
			gis.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bos.toByteArray();
	}

	private static boolean cacheFileExists(final String name) {
		File f = new File(AppConfig.getStoragePath(), name);
		return f.exists();
	}

	public static boolean isCacheComplete(final int id, final int chunkCount) {
		boolean basicParts =
				cacheFileExists(id + ".yp") && cacheFileExists(id + ".yp_info");
		if (!basicParts)
			return false;
		// For id 42 and chunkCount 3 this needs 42.yp, 42.yp_info, 42_0_.yp, 42_1_.yp and
		// 42_2_.yp. With chunkCount 0, only the two base files are checked.
		for (int i = 0; i < chunkCount; ++i) {
			String fn = id + "_" + i + "_.yp";
			if (!cacheFileExists(fn))
				return false;
		}
		return true;
	}

	public static boolean writeDecodedFile(final String fn, final byte[] bytes) {
		// Subtracts (i + 37) % 200 from each byte in place with byte wraparound, so the caller's
		// array is changed. Byte 0 loses 37, byte 163 loses 0 and byte 200 loses 37 again. A
		// second call on the same array subtracts again.
		for (int i = 0, j = bytes.length; i < j; ++i)
			bytes[i] -= (i + 37) % 200;
		return writeCacheFile(fn, bytes);
	}

	public static void saveYpChunk(final int musicId, final int chunkIdx,
			byte[] data) {
		String fn = musicId + "_" + chunkIdx + "_.yp";
		// The boolean from writeCacheFile is dropped, so callers learn of a failed chunk only
		// through isCacheComplete.
		writeCacheFile(fn, data);
	}

	public static byte[] readCacheFile(final String name) {
		byte[] bytes = null;
		try {
			File f =
					new File(AppConfig.getStoragePath(), name);
			// A missing file gives null rather than an empty array, and so does any read error.
			if (f.exists()) {
				try (InputStream is = new FileInputStream(f)) {
					bytes = readAll(is);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Reads in 1024-byte steps until -1 and closes is itself. A caller's try-with-resources then
	 * closes it a second time, which has no further effect for file streams.
	 */
	public static byte[] readAll(InputStream is) throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		while (true) {
			int n = is.read(buffer);
			if (n == -1)
				break;
			output.write(buffer, 0, n);
		}
		is.close();
		output.close();
		return output.toByteArray();
	}

	public final static byte[] downloadHttp(final String url) {
		InputStream in;
		HttpURLConnection connection = null;
		try {
			URL uri = new URL(url);
			Log.w("readHttp", url);
			connection = (HttpURLConnection) uri.openConnection();
			connection.setRequestMethod("GET");
			// Sends the cookies that the WebView CookieManager holds for this URL, so this request
			// carries the same cookies as the WebView.
			connection.setRequestProperty("Cookie",
					CookieManager.getInstance().getCookie(url));
			// Only the connect timeout is set, so this 10-second limit does not bound a stalled
			// read.
			connection.setConnectTimeout(10 * 1000);
			Log.w(TAG, String.valueOf(connection.getResponseCode()));
			// Any status other than 200, including other 2xx codes, falls through to return null.
			if (connection.getResponseCode() == 200) {
				in = connection.getInputStream();
				return readAll(in);
			}
		} catch (Exception e) {
			Throwable t = new Throwable(e);
			Log.w(TAG, Log.getStackTraceString(t));
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	public static boolean writeCacheFile(final String fileName,
			final byte[] data) {
		boolean success = false;
		try {
			String path = AppConfig.getStoragePath();
			File folder = new File(path);
			File f = new File(path, fileName);
			// mkdir creates only the last folder, so the parent of the storage path must already
			// exist.
			if (!folder.exists()) {
				folder.mkdir();
			}
			if (!f.exists()) {
				f.createNewFile();
			}
			try (FileOutputStream fos = new FileOutputStream(f)) {
				fos.write(data);
			} catch (IOException e) {
				// A part-written file would pass isCacheComplete's existence check.
				f.delete();
				throw e;
			}
			// Reached only after the whole array has been written; every other path leaves success
			// false.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
}
