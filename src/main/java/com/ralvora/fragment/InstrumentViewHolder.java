/*
 * Caches one instrument row's photo, title, price and rating views; InstrumentListAdapter attaches
 * it as the row tag.
 */
package com.ralvora.fragment;

import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class InstrumentViewHolder {
	NetworkImageView photo;
	TextView title;
	TextView payInfo;
	RatingBar ratingBar;
	
	final InstrumentListFragment fragment;
	InstrumentViewHolder(InstrumentListFragment fragment) {
		this.fragment = fragment;
	}
}
