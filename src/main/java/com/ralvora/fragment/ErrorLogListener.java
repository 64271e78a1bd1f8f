package com.ralvora.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Only logs that a request failed; nothing in the list view is reset.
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
    }
}
