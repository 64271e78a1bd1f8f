/*
 * Shows one page image, decoded as an ALPHA_8 bitmap at screen density from the bytes that
 * CLib.readImgFile returns for a section number and row. loadPage hides the view while decoding
 * and posts a PageShowTask to show the result.
 */
package mylib.sheet_v;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.ralvora.config.AppConfig;

import mylib.CLib;

public final class PageImageView extends ImageView {
	private int pageLevel;

	public final int getPageLevel() {
		return pageLevel;
	}

	public PageImageView(Context context) {
		super(context);
		this.context = context;
	}

	Bitmap bitmap;
	private Context context;
	private int pageNumber;
	private byte[] imageData;

	public final void loadPage(int pageNumber, int pageLevel) {
		this.pageNumber = pageNumber;
		this.pageLevel = pageLevel;

		// The view is hidden before the old bitmap is recycled, because it still holds that bitmap
		// until PageShowTask sets the new one. On null data, out-of-memory or I/O errors it stays
		// hidden.
		setVisibility(View.GONE);
		try {
			recycleBitmap();
			imageData = CLib.readImgFile(this.pageNumber,
					this.pageLevel,
					AppConfig.getStoragePath());
			Log.w("Page", "bmp：" + (null == imageData));

			if (imageData != null) {
				InputStream bitmapStream = new ByteArrayInputStream(imageData);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ALPHA_8;
				options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
				options.inScaled = true;
				bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
				bitmapStream.close();

				post(new PageShowTask(this));
			} else {
				Log.w(" CLib.readImgFile", "byte[] is null");
			}
		} catch (OutOfMemoryError e) {			
		} catch (IOException e) {
		}
	}

	/**
	 * Repeated calls do nothing once the bitmap is gone; it returns this so calls can be chained.
	 */
	public final PageImageView recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		return this;
	}

}
