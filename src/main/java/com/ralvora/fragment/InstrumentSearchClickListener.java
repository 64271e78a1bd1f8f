/*
 * Opens a SearchFragment over the realtabcontent container when the search view is clicked,
 * passing "instrumentSearch" as its searchFlag argument. The transaction adds the fragment rather
 * than replacing the current one, and it goes on the back stack under SearchFragment.TAG, so Back
 * pops the search screen.
 */
package com.ralvora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralvora.R;

final class InstrumentSearchClickListener implements OnClickListener {
	final InstrumentListFragment fragment;
	InstrumentSearchClickListener(InstrumentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		FragmentManager fragmentManager = fragment.mainActivity
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		SearchFragment searchFragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putString("searchFlag", "instrumentSearch");
		searchFragment.setArguments(args);
		transaction.addToBackStack(SearchFragment.TAG);
		transaction.add(R.id.realtabcontent, searchFragment).commit();
	}
}
