/*
 * Holds the three views of one list row, so MusicTitleAdapter and MusicTitleClickListener can
 * reach them through the row's tag.
 */
package com.ralvora.activity;

import android.widget.CheckBox;
import android.widget.TextView;

final class MusicTitleViewHolder {
	final MusicTitleIDListActivity activity;

	MusicTitleViewHolder(MusicTitleIDListActivity activity) {
		this.activity = activity;
	}

	public TextView idText;
	public TextView titleText;
	public CheckBox checkBox;
}
