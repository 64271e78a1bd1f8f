/*
 * Routes clicks on a tone section's pianos and buttons: the left piano or left button selects side
 * 1, the right ones select side 2, and the middle button restores the defaults.
 */
package com.ralvora.view;

import android.view.View;

import com.ralvora.R;

final class SectionClickListener implements View.OnClickListener {
	final ToneSectionView section;

	SectionClickListener(ToneSectionView section) {
		this.section = section;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.merge_piano_left:
			selectTone(1);
			break;
		case R.id.merge_button_left:
			selectTone(1);
			break;
		case R.id.merge_piano_right:
			selectTone(2);
			break;
		case R.id.merge_button_right:
			selectTone(2);
			break;
		case R.id.merge_button_middle:// 恢复默认
			section.resetDefaults();
			break;
		}
	}

	/**
	 * 选择模式选定、控制显示等
	 */
	private void selectTone(int side) {
		// onChoose runs first so the section's mode flag is set alongside the side flags and
		// selectionChanged; TonePopupWindow.applyToneAndShow reads these to decide which section
		// and side receive a tone.
		section.onChoose();
		if (side == 1) {
			ToneSectionView.leftSelected = true;
			ToneSectionView.rightSelected = false;
		} else {
			ToneSectionView.leftSelected = false;
			ToneSectionView.rightSelected = true;
		}
		ToneSectionView.selectionChanged = true;
		// popup stays null until setPopup is called; without it, the flags are still set but no
		// section is shown.
		if (section.popup != null) {
			section.popup.showSection(section.popup.singleSection);
		}
	}
}
