/*
 * On the resize section's first global layout, puts the tone_resize_seekbar progress drawable on
 * the section's inner SeekBar and invalidates the section so it redraws.
 */
package com.ralvora.view;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

import com.ralvora.R;

/**
 * 首次布局后为调音条设置进度图片
 *
 */
final class ResizeSeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ResizeToneSectionView section;
	boolean firstLayout;
	
	ResizeSeekBarLayoutListener(ResizeToneSectionView section){
		this.section = section;
		firstLayout = true;
	}

	/**
	 * 第一次布局时设置进度条图片
	 */
	public final void onGlobalLayout() {
		// The listener is never removed, so this flag turns every later layout callback into a
		// no-op.
		if (firstLayout) {
			firstLayout = false;

			Drawable seekDrawable = section.getResources().getDrawable(R.drawable.tone_resize_seekbar);
			seekDrawable.setBounds(0, 0, -1000, -1000);
			section.seekBar.seekBar.setProgressDrawable(seekDrawable);

			section.invalidate();
		}
	}
}
