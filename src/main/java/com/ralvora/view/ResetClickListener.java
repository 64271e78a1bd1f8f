/*
 * Click listener that restores the section's default left and right tones through resetDefaults.
 */
package com.ralvora.view;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final DoubleToneSectionView section;

	ResetClickListener(DoubleToneSectionView section) {
		this.section = section;
	}

	public void onClick(View view) {
		section.resetDefaults();
	}
}
