/*
 * Fills community list rows in two steps. createView inflates a row layout and stores its photo,
 * title, date and commentary views in a CommunityViewHolder set as the row's tag. bindView later
 * reads that tag back and fills the views from the fragment's communities entry at the given
 * position. Both methods reach into the owning CommunityListFragment for its context and its data.
 */
package com.ralvora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ralvora.R;
import com.ralvora.adapter.ImageListAdapter;
import com.ralvora.model.CommunityEntity;
import com.ralvora.ui2.ParseUtil;

/**
 * 适配器类
 * 
 */
final class CommunityAdapter extends ImageListAdapter {
	/**
	 * The owning fragment supplies the inflation context and the list that bindView reads by
	 * position.
	 */
	final CommunityListFragment fragment;
	public CommunityAdapter(CommunityListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final View createView() {
		//渲染的视图
		View view = View.inflate(fragment.context, R.layout.layout_community_list_item,null);
		CommunityViewHolder holder = new CommunityViewHolder(fragment);
		holder.photo = (NetworkImageView) view.findViewById(R.id.community_photo_iv);
		holder.title = (TextView) view.findViewById(R.id.community_title_tv);
		holder.date = (TextView) view.findViewById(R.id.community_date_tv);
		holder.commentary = (TextView) view.findViewById(R.id.community_commentary_tv);

		// bindView casts this tag back to CommunityViewHolder, so it can only bind views built
		// here.
		view.setTag(holder);
		return view;
	}

	@Override
	protected final void bindView(View view, int position) {
		// With no list loaded, the row is left showing whatever it held before.
		if(fragment.communities == null) {
			return;
		}
		CommunityEntity entity = fragment.communities.get(position);
		CommunityViewHolder holder = (CommunityViewHolder) view.getTag();
		loadImage(holder.photo, ParseUtil.toStringSafe(entity.getPicUrl()));
		holder.title.setText(ParseUtil.toStringOrEmpty(entity.getSubject()));
		holder.date.setText(ParseUtil.timestampToDateString(entity.getDateline()));
		holder.commentary.setText(ParseUtil.toStringOrEmpty(entity.getHf()));
	}
}
