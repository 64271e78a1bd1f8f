package com.ralvora.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs that a request failed, stops the list's loading indicators and steps the page back, so the
 * next load-more asks for the failed page again (page 1 after a failed first page).
 */
final class CommunityErrorListener implements Response.ErrorListener {
    private final CommunityListFragment fragment;
    CommunityErrorListener(CommunityListFragment communityListFragment) {
            this.fragment = communityListFragment;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
            // The error details are not logged, only the event.
            Log.w("GsonRequest", "onErrorResponse");
            // Volley delivers on the main thread, so the list views can be touched here.
            fragment.finishLoad();
            // A refresh or list switch sets the page back to 1 anyway.
            fragment.page--;
    }
}
