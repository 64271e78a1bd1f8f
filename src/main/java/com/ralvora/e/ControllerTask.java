package com.ralvora.e;

import android.util.Log;

import com.ralvora.model.ReturnResult;

import java.net.SocketTimeoutException;

/**
 * Runs the HTTP GET and the parse on the background thread; a null result means a callback has
 * already reported the failure.
 */
final class ControllerTask extends ControllerAsyncTask{

	
	final RequestController controller2;
	ControllerTask(RequestController controller, RequestController controller2) {
		super(controller);
		this.controller2 = controller2;
	}
	@Override
	protected final ReturnResult doRequest(Void... arg0) {
		// The super call must run first: it creates the requester and rejects a null requestInfo.
		super.doRequest(arg0);
		try {
			return controller2.parseResponse(controller2.httpRequester.execute(controller2.requestInfo));
		}catch (SocketTimeoutException e) {
			Log.e(RequestController.TAG, "SocketTimeoutException",e);
			if(controller2.callback!=null){
				controller2.callback.onTimeout();
			}
		}catch (Exception e) {
			Log.e(RequestController.TAG, "ClientProtocolException",e);
			if(controller2.callback!=null){
				controller2.callback.onEmptyResponse();
			}
		}
		return null;
	}
}
