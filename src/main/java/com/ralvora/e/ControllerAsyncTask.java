/*
 * Base AsyncTask for a RequestController request. doInBackground delegates to doRequest, and
 * subclasses extend doRequest after this version creates a fresh HttpRequester and checks
 * requestInfo. onPostExecute hands only non-null results to the controller's callback, and
 * onCancelled shuts the requester down.
 */
package com.ralvora.e;

import android.os.AsyncTask;
import android.util.Log;

import com.ralvora.model.ReturnResult;

public class ControllerAsyncTask extends AsyncTask<Void, Void, ReturnResult>{

	final RequestController controller;

	public ControllerAsyncTask(RequestController controller){
		this.controller = controller; 
	}
	
	@Override
	protected void onPreExecute() {
	}
	protected ReturnResult doRequest(Void... arg0){
		// Creates the requester before the null check, so cancellation has a requester to shut
		// down once doRequest has started.
		controller.httpRequester = new HttpRequester();
		
		if(controller.requestInfo == null){
			Log.e(RequestController.TAG, "parameter error :requestInfo is null");
			throw new IllegalArgumentException();
		}
		// ControllerTask ignores this null; it calls the method only for the setup and check
		// above.
		return null;
	}
	@Override
	protected ReturnResult doInBackground(Void... arg0) {
		return doRequest(arg0);
	}
	@Override
	protected void onCancelled() {
		controller.httpRequester.shutdown();
	}
	@Override
	protected void onPostExecute(ReturnResult result) {
		if(controller.callback!=null){
			if(result!=null){
				controller.callback.onResult(result);
			}
		}
	}
}
