/*
 * Runnable posted by loadPage that puts the decoded bitmap into its PageImageView and makes the
 * view visible.
 */
package mylib.sheet_v;

import android.util.Log;
import android.view.View;

final class PageShowTask implements Runnable {
	final PageImageView view;

	PageShowTask(PageImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		Log.w("Page", "延时任务被调用");
		view.setImageBitmap(view.bitmap);
		view.setVisibility(View.VISIBLE);
	}

}
