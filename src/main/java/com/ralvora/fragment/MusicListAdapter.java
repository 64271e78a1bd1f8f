/*
 * Fills rows of the popular music list from the fragment's entities. createView inflates a row and
 * stores its image, title, author, view-count and free-icon views in a MusicViewHolder set as the
 * tag. bindView reads that tag back to fill the views for a position.
 */
package com.ralvora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ralvora.R;
import com.ralvora.adapter.ImageListAdapter;
import com.ralvora.model.MusicEntity;
import com.ralvora.ui2.ParseUtil;

public final class MusicListAdapter extends ImageListAdapter {
	final MusicListFragment fragment;

	public MusicListAdapter(MusicListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}


	@Override
	protected final View createView() {
		View view = View.inflate(fragment.context, R.layout.pulldown_item, null);
		MusicViewHolder viewHolder = new MusicViewHolder(fragment);
		viewHolder.image = (NetworkImageView) view.findViewById(R.id.music_photo_iv);
		viewHolder.title = (TextView) view.findViewById(R.id.music_title_tv);
		viewHolder.subtitle = (TextView) view.findViewById(R.id.music_author_tv);
		viewHolder.info = (TextView) view.findViewById(R.id.music_looknum_tv);
		viewHolder.icon = (ImageView) view.findViewById(R.id.music_isfree_iv);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected final void bindView(View view, int position) {
		// entities is null while a switch or refresh is waiting for its first response, so the row
		// is left unchanged.
		if(fragment.entities == null) {
			return;
		}
		MusicEntity musicEntity = fragment.entities.get(position);
		MusicViewHolder holder = (MusicViewHolder) view.getTag();
		this.loadImage(holder.image, ParseUtil.toStringSafe(musicEntity.getPicUrl()));
		// Titles are numbered from 1, so position 0 shows "1. " before its title and position 9
		// shows "10. ".
		holder.title.setText((position + 1) + ". " + ParseUtil.toStringOrEmpty(musicEntity.getTitle()));
		holder.subtitle.setText(ParseUtil.toStringOrEmpty(musicEntity.getUsername()));
		holder.info.setText(ParseUtil.toStringOrEmpty(musicEntity.getViews()));
		// Only an isfree value of exactly "1" selects the free icon; every other value selects the
		// paid one.
		if (!"1".equals(ParseUtil.toStringOrEmpty(musicEntity.getIsfree()))) { // 是付费的
			holder.icon.setImageResource(R.drawable.freeno);
		} else {
			holder.icon.setImageResource(R.drawable.free);
		}
		
	}

}
