/*
 * Holds a list row's image and text views so that binding a reused row needs no new view lookups.
 */
package com.ralvora.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class MusicViewHolder {

	final MusicListWithTitleActivity activity;
	ImageView photo;
	TextView title;
	TextView author;
	TextView plays;
	ImageView freeIcon;

	MusicViewHolder(MusicListWithTitleActivity activity) {
		this.activity = activity;
	}

}
