/*
 * Lazily creates a single RequestHelper whose Volley queue is built on the application context.
 * Callers either take that queue or add requests through the helper.
 */
package com.ralvora.ui2;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, over the application context.
 */
public final class RequestHelper {

	private static RequestHelper instance;
	private final RequestQueue queue;

	private RequestHelper(Context context) {
		// The application context keeps the long-lived queue from holding on to whichever activity
		// first called getInstance.
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized RequestHelper getInstance(Context context) {
		if (instance == null) {
			instance = new RequestHelper(context);
		}
		return instance;
	}

	public static RequestQueue getRequestQueue(Context context) {
		return getInstance(context).queue;
	}

	public final <T> Request<T> addRequest(Request<T> request) {
		return queue.add(request);
	}
}
