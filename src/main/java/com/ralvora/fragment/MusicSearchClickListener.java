/*
 * Opens a SearchFragment over the realtabcontent container when the music search view is clicked,
 * with "musicSearch" as its searchFlag argument. The fragment is added rather than replacing the
 * current one, and it goes on the back stack under SearchFragment.TAG, so Back closes it.
 */
package com.ralvora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralvora.R;

final class MusicSearchClickListener implements OnClickListener {
	final MusicListFragment fragment;
	MusicSearchClickListener(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		FragmentManager fragmentManager = fragment.mainActivity
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		SearchFragment searchFragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putString("searchFlag", "musicSearch");
		searchFragment.setArguments(args);
		transaction.addToBackStack(SearchFragment.TAG);
		transaction.add(R.id.realtabcontent, searchFragment).commit();
	}
}
