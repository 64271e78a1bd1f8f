package com.ralvora.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {

	BitmapLruCache(VolleyImageCache owner) {
		// The limit is in bytes, since sizeOf returns bytes per bitmap.
		super(10 * 1024 * 1024);
		this.owner = owner;
	}
	
	final VolleyImageCache owner;

	@Override
	protected final int sizeOf(Object key, Object bitmap)
	{
		Bitmap bitmap2 = (Bitmap)bitmap;
		// Size is row bytes times height, so eviction tracks the pixel memory of each bitmap.
		return bitmap2.getRowBytes() * bitmap2.getHeight();
	}
}
