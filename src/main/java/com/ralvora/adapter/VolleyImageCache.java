/*
 * Adapts Volley's image cache interface to a BitmapLruCache keyed by URL. Each instance belongs to
 * one adapter and creates its own cache, so bitmaps are reused only within that adapter.
 */
package com.ralvora.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public final class VolleyImageCache implements ImageLoader.ImageCache
{
	final ImageListAdapter adapter;

	public VolleyImageCache(ImageListAdapter adapter) {
		this.adapter = adapter;
	}

	private LruCache<String, Bitmap> cache = new BitmapLruCache(this);

	@Override
	public final Bitmap getBitmap(String url)
	{
		return cache.get(url);
	}

	@Override
	public final void putBitmap(String url, Bitmap bitmap)
	{
		cache.put(url, bitmap);
	}
}
