/*
 * Keeps one community row's child views together so binding can skip repeated findViewById
 * lookups.
 */
package com.ralvora.fragment;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class CommunityViewHolder {
	NetworkImageView photo;
	TextView title;
	TextView date;
	TextView commentary;
	
	final CommunityListFragment fragment;
	CommunityViewHolder(CommunityListFragment fragment) {
		this.fragment = fragment;
	}

}
