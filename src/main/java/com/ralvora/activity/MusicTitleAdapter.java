/*
 * Builds and fills the rows of the list in MusicTitleIDListActivity. createView inflates a row and
 * stores its id text, title text and checkbox in a MusicTitleViewHolder kept as the view's tag. It
 * also attaches the click and long-click listeners. bindView reads that tag back and fills the row
 * from the activity's items, indexType and editing flag.
 */
package com.ralvora.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvora.R;
import com.ralvora.adapter.BaseListAdapter;

final class MusicTitleAdapter extends BaseListAdapter {
	final MusicTitleIDListActivity activity;

	MusicTitleAdapter(MusicTitleIDListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final View createView() {
		View v = View.inflate(activity.context, R.layout.music_titleid_list_cell, null);
		MusicTitleViewHolder viewHolder = new MusicTitleViewHolder(activity);
		viewHolder.idText = (TextView) v.findViewById(R.id.music_titleid_cell_id_text);
		viewHolder.titleText = (TextView) v.findViewById(R.id.music_titleid_cell_title_text);
		viewHolder.checkBox = (CheckBox) v.findViewById(R.id.cb_remove);
		v.setOnLongClickListener(new MusicTitleLongClickListener(this.activity));
		v.setOnClickListener(new MusicTitleClickListener(this.activity));
		v.setTag(viewHolder);
		return v;
	}

	@Override
	protected final void bindView(View v, int position) {
		MusicTitleViewHolder viewHolder = (MusicTitleViewHolder) v.getTag();
		// 这里需要判断是索引还是id
		if (activity.indexType == 1) {
			viewHolder.idText.setText(position + 1 + "");
		} else if (activity.indexType == 2) {
			viewHolder.idText.setText(activity.items.get(position).id);
		}
		// 绘制checkbox
		if (activity.editing) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does not
			// shift when editing is toggled.
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		}
		viewHolder.checkBox.setChecked(activity.items.get(position).selected);
		viewHolder.titleText.setText(activity.items.get(position).title);
	}
}
