/*
 * Runs on the loader's executor for one holder. It fetches the bitmap, stores it in the memory
 * cache under the url, and posts a BitmapDisplayRunnable to the activity's UI thread.
 */
package com.ralvora.e;

import android.app.Activity;
import android.graphics.Bitmap;

final class BitmapLoadRunnable implements Runnable {

        ImageHolder holder;
        final ImageLoader imageLoader;

        BitmapLoadRunnable(ImageLoader imageLoader, ImageHolder holder) {
                super();
                this.imageLoader = imageLoader;
                this.holder = holder;
        }

        public final void run() {
                // Skips the download altogether if the view was rebound before this task started.
                if (imageLoader.isViewReused(holder))
                        return;
                Bitmap bmp = imageLoader.downloadBitmap(holder.url);
                // Caches the result even if the view is rebound later, so a later display of this
                // url can hit memory; bmp is null when the download or decode failed.
                imageLoader.memoryCache.put(holder.url, bmp);
                if (imageLoader.isViewReused(holder))
                        return;
                BitmapDisplayRunnable display = new BitmapDisplayRunnable(imageLoader, bmp, holder);
                // The view's context must be an Activity, or this cast throws.
                Activity activity = (Activity) holder.imageView.getContext();
                activity.runOnUiThread(display);

        }
}
