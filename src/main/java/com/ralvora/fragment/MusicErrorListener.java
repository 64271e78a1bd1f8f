package com.ralvora.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs the failure and stops the loading indicators.
 */
final class MusicErrorListener implements Response.ErrorListener {
	final MusicListFragment fragment;
	MusicErrorListener(MusicListFragment xFragment) {
		fragment = xFragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.w("GsonRequest", "onErrorResponse");
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
	}
}
