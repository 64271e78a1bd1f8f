/*
 * Split-point slider made of an inflated background image and a SeekBar. Its starting position
 * comes from the saved mResizeProgress value, or 26 if unset, and that value is also sent to
 * VelocityManager as the resize level. A ToneSeekBarListener handles drags. resetProgress moves
 * the bar to half its maximum, sends that level, resends the split section's tones and then calls
 * releaseOutput.
 */
package com.ralvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ralvora.R;
import com.ralvora.ui2.PreferenceUtil;

import mylib.player.VelocityManager;

/**
 * 音色分割滑动调音条
 */
public class ToneSeekBar extends FrameLayout {
	public ImageView bgImage;
	public SeekBar seekBar;

	ResizeToneSectionView resizeSection;// 与此条绑定的音色分割页面

	/**
	 * 当前进度值
	 */
	int currentProgress = 26;

	public ToneSeekBar(Context context) {
		super(context);
		initView(context);
	}

	public ToneSeekBar(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public ToneSeekBar(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initView(context);
	}

	private void initView(Context ctx) {
		View.inflate(ctx, R.layout.view_tone_seekbar, this);
		bgImage = (ImageView) findViewById(R.id.iv_bg_sb);
		seekBar = (SeekBar) findViewById(R.id.sb_real);
		seekBar.setOnSeekBarChangeListener(new ToneSeekBarListener(this));

		int currentValue = PreferenceUtil.getInt2("mResizeProgress", 26);
		VelocityManager.getInstance().setResizeLevel(currentValue);
		// initView runs inside the constructors, before setSection can be called, so resizeSection
		// is still null here and this branch is skipped.
		if (resizeSection != null) {
			resizeSection.onActivate();
		}
		seekBar.setProgress(currentValue);
	}

	/**
	 * 记录与此条绑定的section
	 * @param section
	 */
	public final void setSection(ResizeToneSectionView section) {
		this.resizeSection = section;
	}

	/**
	 * 将进度重置到中间，并刷新音色
	 */
	public final void resetProgress() {
		// With a maximum of 100, for example, the bar, currentProgress and the resize level all
		// become 50.
		int mid = seekBar.getMax() / 2;
		currentProgress = mid;
		seekBar.setProgress(mid);
		VelocityManager.getInstance().setResizeLevel(mid);

		if (resizeSection != null) {
			resizeSection.refreshTone();
		}

		VelocityManager.getInstance().releaseOutput();
	}
}
