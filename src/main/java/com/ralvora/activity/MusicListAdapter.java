/*
 * Supplies the rows of MusicListWithTitleActivity's list through BaseListAdapter's split into
 * createView and bindView. createView inflates a row and keeps its child views in a
 * MusicViewHolder stored as the row's tag. bindView reads that holder back and fills it from the
 * MusicEntity at the given position, loading the picture through the activity's imageHelper.
 */
package com.ralvora.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvora.R;
import com.ralvora.adapter.BaseListAdapter;
import com.ralvora.model.MusicEntity;
import com.ralvora.ui2.ParseUtil;

/**
 * Builds music list rows and fills them from the adapter's items by position.
 */
final class MusicListAdapter extends BaseListAdapter {

	final MusicListWithTitleActivity activity;

	MusicListAdapter(MusicListWithTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final View createView() {
		View view = View.inflate(activity, R.layout.pulldown_item, null);
		MusicViewHolder holder = new MusicViewHolder(activity);
		holder.photo = (ImageView) view.findViewById(R.id.music_photo_iv);
		holder.title = (TextView) view.findViewById(R.id.music_title_tv);
		holder.author = (TextView) view.findViewById(R.id.music_author_tv);
		holder.plays = (TextView) view.findViewById(R.id.music_looknum_tv);
		holder.freeIcon = (ImageView) view.findViewById(R.id.music_isfree_iv);
		view.setTag(holder);
		return view;
	}

	@Override
	protected final void bindView(View view, int position) {
		MusicEntity item = (MusicEntity) getItem(position);
		MusicViewHolder holder = (MusicViewHolder) view.getTag();
		activity.imageHelper.display(ParseUtil.toStringSafe(item.getPicUrl()), holder.photo);
		// Rows are numbered from 1, so position 0 shows "1. " before the title.
		holder.title.setText(String.valueOf(position + 1) + ". " + ParseUtil.toStringOrEmpty(item.getTitle()));
		holder.author.setText(ParseUtil.toStringOrEmpty(item.getUsername()));
		holder.plays.setText(ParseUtil.toStringOrEmpty(item.getViews()));
		// Only "1" shows the free icon; any other isfree value shows the not-free one.
		if (!"1".equals(ParseUtil.toStringOrEmpty(item.getIsfree()))) {
			holder.freeIcon.setImageResource(R.drawable.freeno);
		} else {
			holder.freeIcon.setImageResource(R.drawable.free);
		}
	}

}
