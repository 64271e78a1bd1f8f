/*
 * Generic Volley request that decodes the response body as text in the header charset, maps it
 * with Gson onto responseClass, and passes the object to the listener on delivery. Subclasses
 * override parseNetworkResponse to reshape the text before mapping.
 */
package com.ralvora.e;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T> {
	/**
	 * Each request owns one Gson instance, which subclasses reuse.
	 */
	protected com.google.gson.Gson gson = new com.google.gson.Gson();
	/**
	 * Target type for Gson; subclasses read it in their own parsing.
	 */
	protected Class<T> responseClass;
	private final Response.Listener<T> listener;

    private GsonRequest(String url, Class<T> entityClass,Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.responseClass = entityClass;
        this.listener = listener;
        Log.w("GsonRequest","contructure");
    }

    // The extra byte only tells this constructor apart from the private one
    public GsonRequest(String url, Class<T> entityClass,Response.Listener<T> listener, Response.ErrorListener errorListener, byte unused) {
        this(url, entityClass, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Log.w("GsonRequest","parseNetworkResponse");

        try {
            // Builds the text from the raw bytes using the Content-Type charset, so a wrong header
            // garbles non-ASCII text instead of failing.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.w("jsonString",jsonString);
            // Only an encoding failure becomes a ParseError; other exceptions from gson.fromJson are not
            // caught here.
            return Response.success(
                    gson.fromJson(jsonString,responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

	@Override
	protected final void deliverResponse(T response) {
		Log.w("GsonRequest","deliverResponse");
		// A null listener means the parsed result is dropped silently.
		if(listener != null){
			listener.onResponse(response);
        }
	}

}
