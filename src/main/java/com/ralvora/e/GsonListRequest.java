/*
 * Volley request that wraps the response text as the value of an entities field before Gson maps
 * it. The responseClass must therefore declare a field with that name.
 */
package com.ralvora.e;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public final class GsonListRequest<T> extends GsonRequest<T> {
	public static boolean enabled = true;

	public GsonListRequest(String url, Class<T> entityClass,Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Passes a dummy byte to reach GsonRequest's public constructor, because the four-argument
		// one is private.
		super(url,entityClass, listener, errorListener,(byte) 0);
	}

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        Log.w("GsonRequest","parseNetworkResponse");
        String jsonString;
        try {
            // For example, a body of [1,2] becomes { "entities" :[1,2]}. The charset comes from
            // the response headers, or Volley's default when they name none.
            jsonString = "{ \"entities\" :" + new String(response.data, HttpHeaderParser.parseCharset(response.headers)) + "}";
            Log.w("GsonListRequest","jsonString: " + jsonString);
            return Response.success(
                    gson.fromJson(jsonString,responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

}
