package com.ralvora.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs that a request failed and stops the list's loading indicators.
 */
final class ErrorLogListener implements Response.ErrorListener {
    private final CommunityListFragment fragment;
    ErrorLogListener(CommunityListFragment communityListFragment) {
            this.fragment = communityListFragment;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
            // The error details are not logged, only the event.
            Log.w("GsonRequest", "onErrorResponse");
            fragment.finishLoad();
    }
}
