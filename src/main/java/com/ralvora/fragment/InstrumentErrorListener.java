package com.ralvora.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Only logs the failure. The list's refresh and load-more indicators are not stopped here.
 */
final class InstrumentErrorListener implements Response.ErrorListener {
	final InstrumentListFragment fragment;
	InstrumentErrorListener(InstrumentListFragment xFragment) {
		fragment = xFragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.w("GsonRequest", "onErrorResponse");
	}
}
