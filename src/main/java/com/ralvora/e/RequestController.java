/*
 * Holds a request, its callback and requester, starts a ControllerTask for them, and turns
 * response text into a ReturnResult.
 */
package com.ralvora.e;

import android.text.TextUtils;
import android.util.Log;

import com.ralvora.model.ReturnResult;

public class RequestController{
	
	static final String TAG = RequestController.class.getSimpleName();
	
	RequestInfo requestInfo ;
	HttpRequester httpRequester;
	RequestCallback callback;
	
	private ControllerAsyncTask task;
	
	public final void start(RequestInfo info,RequestCallback callback){
		this.requestInfo = info;
		this.callback = callback;
		
		// Creates a new task on every call; an earlier task keeps running and reads the fields
		// this call replaced.
		this.task = new ControllerTask(this, this);
		task.execute();
	}
	
	/**
	 * Called on the worker thread. Empty text calls onEmptyResponse and a parser exception calls
	 * onParseError, both returning null. It also logs the full text at error level.
	 */
	final ReturnResult parseResponse(String jsonStr){
		ReturnResult result = null;
		if(!TextUtils.isEmpty(jsonStr)){
			try {
				if(requestInfo.parser != null){
					Log.e(TAG, "jsonStr:"+jsonStr);
					result = requestInfo.parser.parse(jsonStr);
				}
			}catch (Exception e) {
				Log.e(TAG, "parser error",e);
				if(callback!=null){
					callback.onParseError();
				}
			}
		}else {
			if(callback!=null){
				callback.onEmptyResponse();
			}
		}
		return result;
	}
}
