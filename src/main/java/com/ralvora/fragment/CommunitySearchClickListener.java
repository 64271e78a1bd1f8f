/*
 * Opens the search screen on a click: a new SearchFragment with searchFlag "communitySearch" is
 * added into the R.id.realtabcontent container, in a transaction put on the back stack under
 * SearchFragment.TAG. The flag makes SearchFragment pick its community adapter, URL prefix, parser
 * and detail screen.
 */
package com.ralvora.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ralvora.R;

final class CommunitySearchClickListener implements View.OnClickListener {
        private final CommunityListFragment fragment;
        CommunitySearchClickListener(CommunityListFragment communityListFragment) {
                this.fragment = communityListFragment;
        }
        @Override
        public final void onClick(View v) {
                FragmentManager manager = fragment.mainActivity.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                SearchFragment searchFragment = new SearchFragment();
                /*传入参数*/
                Bundle bundle = new Bundle();
                bundle.putString("searchFlag", "communitySearch");
                searchFragment.setArguments(bundle);
                transaction.addToBackStack(SearchFragment.TAG);
                transaction.add(R.id.realtabcontent, searchFragment)
                .commit();
        }
}
