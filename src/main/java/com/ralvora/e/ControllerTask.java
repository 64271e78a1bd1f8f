/*
 * Performs the request for a RequestController: it fetches through the HttpRequester, parses with
 * parseResponse, and reports failures to the callback from the worker thread. A timeout calls
 * onTimeout and any other exception calls onEmptyResponse. Both return null, so onPostExecute
 * delivers nothing.
 */
package com.ralvora.e;

import android.util.Log;

import com.ralvora.model.ReturnResult;

import java.net.SocketTimeoutException;

final class ControllerTask extends ControllerAsyncTask{

	
	final RequestController owner;
	ControllerTask(RequestController controller, RequestController owner) {
		super(controller);
		this.owner = owner;
	}
	@Override
	protected final ReturnResult doRequest(Void... arg0) {
		// Must run first, because it creates the requester used below and rejects a null
		// requestInfo; start passes the same controller as both arguments.
		super.doRequest(arg0);
		try {
			return owner.parseResponse(owner.httpRequester.execute(owner.requestInfo));
		}catch (SocketTimeoutException e) {
			Log.e(RequestController.TAG, "SocketTimeoutException",e);
			if(owner.callback!=null){
				owner.callback.onTimeout();
			}
		}catch (Exception e) {
			Log.e(RequestController.TAG, "ClientProtocolException",e);
			if(owner.callback!=null){
				owner.callback.onEmptyResponse();
			}
		}
		return null;
	}
}
