/*
 * Loads images into ImageViews through a memory cache, a file cache and the network. display
 * records which url each view wants, then either shows a cached bitmap at once or shows a stub and
 * submits a BitmapLoadRunnable to a five-thread pool. That task calls downloadBitmap, caches the
 * result and posts a BitmapDisplayRunnable. Both tasks consult viewTags through isViewReused, so a
 * view rebound to a new url skips the older image. getLocalPath exposes the same file cache as a
 * path and downloads on its own thread.
 */
package com.ralvora.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ralvora.R;
import com.ralvora.ui2.FileCache;
import com.ralvora.ui2.MemoryCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

	 MemoryCache memoryCache = new MemoryCache();
	 final int placeholderRes = R.drawable.stub;
	 FileCache diskCache;
	 /**
	  * Weak keys let views be collected without explicit removal. The map is synchronized because
	  * pool threads read it while display writes it.
	  */
	 private Map<ImageView, String> viewTags = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	 ExecutorService executor;
    
    public ImageLoader(Context context){
        diskCache = new FileCache(context);
        executor=Executors.newFixedThreadPool(5);
    }
    
    public final void display(final String url, ImageView imageView){
    	// Tagging comes first, so a task still running for this view's previous url sees the new
    	// tag and drops its result.
    	viewTags.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if(bitmap!=null){
        	 imageView.setImageBitmap(bitmap);
        }else{
            ImageHolder holder = new ImageHolder(this, url, imageView);
            executor.submit(new BitmapLoadRunnable(this, holder));
            // The stub stays until the posted display task replaces it.
            imageView.setImageResource(placeholderRes);
        }
    }
    
	/**
	 * Runs on a pool thread. It tries the cached file first; if the file is missing or
	 * undecodable, it downloads to that file and decodes again. It returns null if either step
	 * fails.
	 */
	final Bitmap downloadBitmap(String url) {
        File file = diskCache.getCacheFile(url);
        Bitmap bitmap = decodeSampledBitmap(file);
        if(bitmap == null) {
        	try {
        		downloadToFile(url, file);
        		bitmap = decodeSampledBitmap(file);
        	} catch (Exception e) {
        		e.printStackTrace();
        		bitmap = null;
        	}
        }
        return bitmap;
	}
	
	static void downloadToFile(String address, File target) throws IOException {
		URL url = new URL(address);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Allows 30 s each to connect and to read.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setInstanceFollowRedirects(true);
		// Both streams are closed before the catch and finally blocks run, so the delete acts on a
		// closed file.
		try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(target)) {
			copyStream(is, os);
		} catch (IOException e) {
			// A part-written file would later be read as a cached image.
			target.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * Returns the path at once. The file exists only after the background download finishes, and
	 * each call made before then starts another download.
	 */
	public final String getLocalPath(String url) {
		File file = diskCache.getCacheFile(url);
		if(!file.exists()){
			new DownloadThread(this, url, file).start();
		}
		return file.getAbsolutePath();
	}
	
	/**
	 * A missing file throws FileNotFoundException, which is caught, and an undecodable one yields
	 * no bitmap; either way the result is null.
	 */
	private static Bitmap decodeSampledBitmap(File file) {
		final int MAX_IMAGE_SIZE = 70;
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int width = options.outWidth;
			int height = options.outHeight;
			int inSampleSize = 1;
			// Halves while both halves stay at least 70. A 600x400 image steps to 300x200 and then
			// 150x100, and stops because 100/2 is 50, giving inSampleSize 4 and a bitmap of about
			// 150x100.
			while(width / 2 >= MAX_IMAGE_SIZE && height / 2 >= MAX_IMAGE_SIZE) {
				width /= 2;
				height /= 2;
				inSampleSize *= 2;
			}
			
			// Uses new options so inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
		}
		
		return bitmap;
	}	 
	
	// True when the view has since been bound to another url
	boolean isViewReused(ImageHolder holder) {
		String tag = viewTags.get(holder.imageView);
		// A missing tag also counts as reused, so the result is dropped.
		return tag == null || !tag.equals(holder.url);
	}
	 
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
		// Copies through a 1 KB buffer.
		byte[] bytes=new byte[1024];
		while(true){
			int count=is.read(bytes, 0, 1024);
			// End of stream; a read or write error goes to the caller, which drops the partial file.
			if(count==-1)
				return;
			os.write(bytes, 0, count);
		}
    }
}
