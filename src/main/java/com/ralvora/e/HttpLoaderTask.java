package com.ralvora.e;

import android.util.Log;

import com.ralvora.model.ReturnResult;

final class HttpLoaderTask extends LoaderTask{

	
	final HttpLoader controller2;
	HttpLoaderTask(HttpLoader controller, HttpLoader controller2) {
		super(controller);
		this.controller2 = controller2;
	}
	@Override
	protected final ReturnResult doRequest(Void... arg0) {
		super.doRequest(arg0);
		try {
			// Any exception, including a parse failure, is reported as an empty response.
			return controller2.parseResponse(controller2.fetchContent(controller2.requestInfo));
		}catch (Exception e) {
			Log.e(HttpLoader.TAG, "ClientProtocolException",e);
			if(controller2.callback!=null){
				controller2.callback.onEmptyResponse();
			}
		}
		return null;
	}
}
