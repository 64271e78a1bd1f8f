/*
 * Percent-encodes a string as UTF-8 for a URL query, returning it unchanged if UTF-8 is
 * unsupported.
 */
package com.ralvora.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtil {

	// 关键字按 UTF-8 编码后放入 URL
	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
