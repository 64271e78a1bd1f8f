/*
 * Binds instrument entities to list rows. createView inflates the instrument row and caches its
 * photo, title, price and rating views in an InstrumentViewHolder set as the row's tag. bindView
 * fills those views from the fragment's entities at the given position, with the rating taken from
 * the entity's modes value parsed as a float.
 */
package com.ralvora.fragment;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.ralvora.R;
import com.ralvora.adapter.ImageListAdapter;
import com.ralvora.model.InstrumentEntity;
import com.ralvora.ui2.ParseUtil;

final class InstrumentListAdapter extends ImageListAdapter {
	/**
	 * Source of both the inflation context and the entities list, which the fragment replaces on
	 * each switch or refresh.
	 */
	final InstrumentListFragment fragment;

	public InstrumentListAdapter(InstrumentListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final View createView() {
		View view = View.inflate(fragment.context, R.layout.layout_instrument_list_item, null);
		InstrumentViewHolder holder = new InstrumentViewHolder(fragment);
		holder.photo = (NetworkImageView) view.findViewById(R.id.instrument_photo_iv);
		holder.title = (TextView) view.findViewById(R.id.instrument_title_tv);
		holder.payInfo = (TextView) view.findViewById(R.id.instrument_payinfo_tv);
		holder.ratingBar = (RatingBar) view.findViewById(R.id.instrument_koubei_rb);
		view.setTag(holder);
		return view;
	}

	@Override
	protected final void bindView(View view, int position) {
		// entities is null between a reset in loadPage and the first response, so binding is
		// skipped then.
		if(fragment.entities == null) {
			return;
		}
		InstrumentEntity entity = fragment.entities.get(position);
		InstrumentViewHolder holder = (InstrumentViewHolder) view.getTag();
		this.loadImage(holder.photo, ParseUtil.toStringSafe(entity.getPicUrl()));
		holder.title.setText(ParseUtil.toStringOrEmpty(entity.getList_title()));
		holder.payInfo.setText(ParseUtil.toStringOrEmpty(entity.getPrice()));
		// A missing or non-numeric modes value shows no stars.
		try {
			// For example, a modes value of "3.5" sets a rating of 3.5.
			holder.ratingBar.setRating(Float.valueOf(entity.getModes()));
		} catch (NumberFormatException | NullPointerException e) {
			holder.ratingBar.setRating(0);
		}
	}
}
