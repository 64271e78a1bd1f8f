/*
 * Split-mode tone section on the section_resize_tone layout, with Resize as its preference key
 * suffix. bindViews runs at the end of the base constructor. It binds the ToneSeekBar, shows the
 * middle button and wires the restore and middle buttons to a ToneButtonListener. It also
 * registers the first-layout drawable listener. Activation sets resizeMode and refreshes the tone,
 * so both indexes are sent as a triple; choosing a tone sets mode 0.
 */
package com.ralvora.view;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.ralvora.R;

/**
 * 音色分割子页面
 */
public final class ResizeToneSectionView extends ToneSectionView {
	ToneSeekBar seekBar;
	private Button middleButton2, restoreButton;
	private OnClickListener clickListener;
	
	public ResizeToneSectionView(Context context) {
		super(context, R.layout.section_resize_tone);
	}

	/**
	 * 绑定调音条和按钮
	 */
	@Override
	public final void bindViews() {
		seekBar = (ToneSeekBar) findViewById(R.id.sb_extended);

		middleButton2 = (Button) findViewById(R.id.merge_button_middle);
		restoreButton = (Button) findViewById(R.id.bt_restore);
		clickListener = new ToneButtonListener(this);

		middleButton2.setVisibility(VISIBLE);
		restoreButton.setOnClickListener(clickListener);
		// This replaces the SectionClickListener that the base constructor put on the same middle
		// button, because a view holds only one click listener.
		middleButton2.setOnClickListener(clickListener);
		
		// ToneSeekBar贴图
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ResizeSeekBarLayoutListener(this));
		seekBar.setSection(this);
	}

	@Override
	public final void onActivate() {
		ToneSectionView.resizeMode = true;
		ToneSectionView.singleMode = false;
		refreshTone();
	}

	@Override
	public final void setSectionName() {
		this.sectionName = "Resize";
	}

	@Override
	public final void onChoose() {
		ToneSectionView.setMode(0);
	}

	/**
	 * 空
	 */
	public static void refresh() {
	}
}
