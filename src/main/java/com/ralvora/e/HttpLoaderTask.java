/*
 * Fetches and parses an HttpLoader's request in the background. Any exception from fetchContent or
 * parseResponse calls onEmptyResponse on the worker thread and returns null, so no result is
 * posted.
 */
package com.ralvora.e;

import android.util.Log;

import com.ralvora.model.ReturnResult;

final class HttpLoaderTask extends LoaderTask{

	
	final HttpLoader owner;
	HttpLoaderTask(HttpLoader controller, HttpLoader owner) {
		super(controller);
		this.owner = owner;
	}
	@Override
	protected final ReturnResult doRequest(Void... arg0) {
		// Throws IllegalArgumentException for a null requestInfo before any fetch starts.
		super.doRequest(arg0);
		try {
			return owner.parseResponse(owner.fetchContent(owner.requestInfo));
		}catch (Exception e) {
			Log.e(HttpLoader.TAG, "ClientProtocolException",e);
			if(owner.callback!=null){
				owner.callback.onEmptyResponse();
			}
		}
		return null;
	}
}
