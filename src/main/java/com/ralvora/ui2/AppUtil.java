/*
 * Holds shared static helpers. One builds an MD5 digest from the telephony device id, the Android
 * ID and Build fields, and initNative passes it to CLib.clib_init. Others convert dip to pixels
 * using the display density and build LinearLayout params sized in dip. deviceFingerprint reads
 * TanApplication.topActivity, so an activity must be set before initNative runs. dipToPx(float)
 * reads BufferDialog.context in the same way. The public static fields are mutable shared state,
 * and the member dialog listeners set returnedFromMember.
 */
package com.ralvora.ui2;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;

import com.ralvora.application.TanApplication;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import mylib.BufferDialog;
import mylib.CLib;

public final class AppUtil {

	public static List<String> loadedItems = new ArrayList<String>();
	public static String appTag = "appon";
	/**
	 * Set to true by MemberInfoClickListener and MemberUpgradeClickListener after they start the
	 * member page.
	 */
	public static boolean returnedFromMember = false;

	private static byte[] deviceFingerprint() {
		final TelephonyManager tm = (TelephonyManager) TanApplication.topActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, androidId, serial;
		// If getDeviceId is refused, deviceId stays null and the concatenation below yields the
		// text "null", so the digest can still be built.
		String deviceId = null;
		try {
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// From Android 10 on, apps without the privileged permission get no device id.
		}
		tmDevice = "" + deviceId;
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						TanApplication.topActivity.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		serial = android.os.Build.BOARD + "---" + android.os.Build.BRAND
				+ "---" + android.os.Build.CPU_ABI + "---"
				+ android.os.Build.DEVICE + "---" + android.os.Build.DISPLAY
				+ "---" + android.os.Build.HOST + "---" + android.os.Build.ID
				+ "---" + android.os.Build.MANUFACTURER + "---"
				+ android.os.Build.MODEL + "---" + android.os.Build.PRODUCT
				+ "---" + android.os.Build.TAGS + "---" + android.os.Build.TYPE
				+ "---" + android.os.Build.USER;
		// The separators keep the fields apart in the hashed text; changing any field, its order
		// or a separator changes the 16-byte digest.
		String df = tmDevice + "-------" + androidId + "----" + serial;
		try {
			return MessageDigest.getInstance("MD5").digest(df.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}

	public static void initNative() {
		CLib.clib_init(deviceFingerprint());
	}

	public final static int dipToPx(final float dip) {
		final float scale = BufferDialog.context.getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer: 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * Uses the same rounding, but reads the density from the given Context instead of
	 * BufferDialog.context.
	 */
	public final static int dipToPx(final Context ctx, final float dip) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	public static void ensureLoaded(final List<String> items) {
		items.size();
	}

	/**
	 * Both sizes are in dip and go through dipToPx(float), so BufferDialog.context must be set
	 * before this is called.
	 */
	public static LinearLayout.LayoutParams createLayoutParams(int landWidth, int landHeight) {
		int width = AppUtil.dipToPx(landWidth);
		int height = AppUtil.dipToPx(landHeight);
		return new LinearLayout.LayoutParams(width, height);
	}

}
