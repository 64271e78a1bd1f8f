/*
 * Handles a tap on a music title row. In editing mode it flips the selected flag of the item whose
 * id matches the row's id text and refreshes the adapter. Otherwise it opens music for that id.
 */
package com.ralvora.activity;

import android.view.View;

final class MusicTitleClickListener implements View.OnClickListener {
	final MusicTitleIDListActivity activity;

	MusicTitleClickListener(MusicTitleIDListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 多选
		MusicTitleViewHolder vh = (MusicTitleViewHolder) v.getTag();
		// The id comes from the displayed text. With indexType 1 that text is the 1-based
		// position, which matches an item only when that item's id has the same value.
		String rowId = vh.idText.getText().toString().trim();
		if (activity.editing) {
			// 遍历所有的列表
			for (int i = 0; i < activity.items.size(); i++) {
				if (activity.items.get(i) != null
						&& activity.items.get(i).id.equals(rowId)) {
					// The new flag is the opposite of the checkbox as currently drawn, not of the
					// stored flag.
					activity.items.get(i).selected = vh.checkBox.isChecked() ? false : true;
					break;
				}
			}
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			MusicTitleIDListActivity.openMusicFor(activity, rowId);
		}
	}
}
