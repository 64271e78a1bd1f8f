/*
 * Pairs a requested url with its image view, so background tasks can later check whether the view
 * still expects that url.
 */
package com.ralvora.e;

import android.widget.ImageView;

final class ImageHolder {

	public String url;
	public ImageView imageView;
        final ImageLoader imageLoader;

	public ImageHolder(ImageLoader imageLoader, String url, ImageView imageView) {
        this.imageLoader = imageLoader;
        this.url = url;
		this.imageView = imageView;
	}

}
