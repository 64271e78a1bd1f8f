/*
 * Base AsyncTask for HttpLoader. doInBackground delegates to doRequest, whose base version only
 * rejects a null requestInfo, and onPostExecute passes a non-null result to the loader's callback
 * on the UI thread. Cancellation does nothing here.
 */
package com.ralvora.e;

import android.os.AsyncTask;
import android.util.Log;

import com.ralvora.model.ReturnResult;

public class LoaderTask extends AsyncTask<Void, Void, ReturnResult>{

	final HttpLoader loader;

	public LoaderTask(HttpLoader loader){
		this.loader = loader; 
	}
	
	@Override
	protected void onPreExecute() {
	}
	protected ReturnResult doRequest(Void... arg0){
		
		if(loader.requestInfo == null){
			Log.e(HttpLoader.TAG, "parameter error :requestInfo is null");
			throw new IllegalArgumentException();
		}
		return null;
	}
	@Override
	protected ReturnResult doInBackground(Void... arg0) {
		return doRequest(arg0);
	}
	@Override
	protected void onCancelled() {
	}
	@Override
	protected void onPostExecute(ReturnResult result) {
		if(loader.callback!=null){
			if(result!=null)
				loader.callback.onResult(result);
		}
	}
}
