/*
 * Shows a loaded bitmap in its holder's image view on the UI thread, but only if the view is still
 * bound to the holder's url. A null bitmap shows the stub drawable instead.
 */
package com.ralvora.e;

import android.graphics.Bitmap;

import com.ralvora.R;

final class BitmapDisplayRunnable implements Runnable{
        Bitmap bitmap;
        ImageHolder holder;
        final ImageLoader imageLoader;

        public BitmapDisplayRunnable(ImageLoader imageLoader, Bitmap bitmap, ImageHolder holder) {
                super();
                this.imageLoader = imageLoader;
                this.bitmap = bitmap;
                this.holder = holder;
        }

        public final void run() {
                // This check runs again on the UI thread because the view may be rebound after the
                // task is posted and before it runs.
                if (!imageLoader.isViewReused(holder)) {
                	
                	 if (bitmap != null)
                		 holder.imageView.setImageBitmap(bitmap);
                	 else
                		 holder.imageView.setImageResource(R.drawable.stub);
                }
        }

}
