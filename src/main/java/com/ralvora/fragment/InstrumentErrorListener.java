package com.ralvora.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs the failure and stops the list's refresh and load-more indicators.
 */
final class InstrumentErrorListener implements Response.ErrorListener {
	final InstrumentListFragment fragment;
	InstrumentErrorListener(InstrumentListFragment xFragment) {
		fragment = xFragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.w("GsonRequest", "onErrorResponse");
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
	}
}
