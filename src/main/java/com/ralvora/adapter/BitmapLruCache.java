/*
 * Bitmap cache capped at 10 MiB. Each bitmap counts its row bytes times its height, so eviction
 * follows memory use rather than entry count.
 */
package com.ralvora.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {

	BitmapLruCache(VolleyImageCache owner) {
		super(10 * 1024 * 1024);
		this.owner = owner;
	}
	
	final VolleyImageCache owner;

	@Override
	protected final int sizeOf(String key, Bitmap bitmap)
	{
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
