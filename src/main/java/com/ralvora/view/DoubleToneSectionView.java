/*
 * Overlay-mode tone section built on the section_double_tone layout, with Double as its preference
 * key suffix. Activation wires the reset button, sets the shared flags to singleMode and refreshes
 * the tone, which sends both indexes as a dual pair. Choosing a tone sets mode 1.
 */
package com.ralvora.view;

import android.content.Context;
import android.widget.Button;

import com.ralvora.R;

/**
 * 音色叠加子页面
 */
public final class DoubleToneSectionView extends ToneSectionView {
	private Button resetButton;

	public static void refresh() {
	}

	/**
	 * layout重写
	 */
	public DoubleToneSectionView(Context context) {
		super(context, R.layout.section_double_tone);
	}

	@Override
	public final void bindViews() {
	}

	@Override
	public final void onActivate() {
		resetButton = (Button) findViewById(R.id.bt_reset);
		resetButton.setOnClickListener(new ResetClickListener(this));
		ToneSectionView.singleMode = true;
		ToneSectionView.resizeMode = false;
		refreshTone();
	}

	@Override
	public final void setSectionName() {
		sectionName = "Double";
	}

	@Override
	public final void onChoose() {
		ToneSectionView.setMode(1);
	}
}
