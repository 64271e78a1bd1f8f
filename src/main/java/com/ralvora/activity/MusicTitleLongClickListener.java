/*
 * A long press toggles edit mode only when the activity's type is 1. It always returns true, which
 * consumes the event so no click follows.
 */
package com.ralvora.activity;

import android.view.View;

final class MusicTitleLongClickListener implements View.OnLongClickListener{
	final MusicTitleIDListActivity activity;

	MusicTitleLongClickListener(MusicTitleIDListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (activity.type == 1) {
			activity.toggleEditMode();
		}
		return true;
	}
}
