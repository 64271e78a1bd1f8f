package com.ralvora.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs the failure, stops the list's refresh and load-more indicators and steps the page back, so
 * the next load-more asks for the failed page again (page 1 after a failed first page).
 */
final class InstrumentErrorListener implements Response.ErrorListener {
	final InstrumentListFragment fragment;
	InstrumentErrorListener(InstrumentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.w("GsonRequest", "onErrorResponse");
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		fragment.page--;
	}
}
