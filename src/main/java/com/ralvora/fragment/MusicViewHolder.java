package com.ralvora.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Caches the child views of one music row.
 */
final class MusicViewHolder {
	NetworkImageView image;
	TextView title;
	TextView subtitle;
	TextView info;
	ImageView icon;

	/**
	 * Set once and kept for the life of the row view.
	 */
	final MusicListFragment fragment;
	MusicViewHolder(MusicListFragment fragment) {
		this.fragment = fragment;
	}
}
