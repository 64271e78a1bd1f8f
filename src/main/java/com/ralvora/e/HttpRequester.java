/*
 * Performs a single GET with a new DefaultHttpClient on each call. It returns the body text only
 * for status 200, and null for any other status or when NetworkUtils reports no network. The
 * client is kept in a field so shutdown can close it both after the call and from
 * ControllerAsyncTask.onCancelled.
 */
package com.ralvora.e;

import android.content.Context;

import com.ralvora.ui2.NetworkUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpRequester {

	private static final String TAG = HttpRequester.class.getName();

	private HttpClient client;
	
	
	public final String execute(RequestInfo requestInfo) throws IOException {
		
		
		Context ctx = requestInfo.context;
    	
 	    if(NetworkUtils.isNetworkAvailable(ctx)){
			HttpRequestBase request = new HttpGet(requestInfo.url);
			
			
			HttpParams params = new BasicHttpParams();
			// Allows 60000 ms to connect and the same between data packets. A read timeout reaches
			// the caller as SocketTimeoutException, which ControllerTask reports as onTimeout.
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			HttpConnectionParams.setSoTimeout(params, 60000);

			try {
				client = new DefaultHttpClient(params);
				 
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					return EntityUtils.toString(response.getEntity());
				}
			} finally {
				// Runs after the return value is computed, so the body is already a String when
				// the connection manager closes.
				this.shutdown();
			}
 	    }
 	    
 	    return null;
	}
	
	public final void shutdown(){
		if(client!=null){
			client.getConnectionManager().shutdown();
			// Clearing the field turns a second shutdown, such as a cancellation after this call
			// finished, into a no-op.
			client = null;
		}
	}
}
