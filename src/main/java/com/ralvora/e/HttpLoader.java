/*
 * Fetches a url's text with HttpURLConnection and parses it with the request's parser. start
 * stores the request and callback and runs an HttpLoaderTask, which calls fetchContent and then
 * parseResponse off the UI thread. LoaderTask then delivers a non-null result to the callback.
 * fetchContent reads the connectivity service and cookie store through the static
 * TanApplication.topActivity, so that must be set before a request runs.
 */
package com.ralvora.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ralvora.application.TanApplication;
import com.ralvora.model.ReturnResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpLoader{
	
	static final String TAG = HttpLoader.class.getSimpleName();
	
	RequestInfo requestInfo ;
	RequestCallback callback;
	
	private LoaderTask task;
	private CookieSyncManager cookieSyncManager;
	
	public final void start(RequestInfo info,RequestCallback callback){
		this.requestInfo = info;
		this.callback = callback;
		
		// The loader is passed twice: LoaderTask checks requestInfo on the first reference, and
		// HttpLoaderTask fetches through the second.
		task = new HttpLoaderTask(this, this);
		task.execute();
	}
	
	
	/**
	 * Returns null when no network is active. Returns an empty string when the url is null or the
	 * connection fails. Otherwise returns each line read plus a newline, so a body of a CRLF b
	 * becomes "a\nb\n", or only the lines read before an error.
	 */
	public final String fetchContent(RequestInfo ri) {
	        String result = null;
	    
	    	ConnectivityManager cm = (ConnectivityManager) TanApplication.topActivity.getSystemService(Context.CONNECTIVITY_SERVICE);  
	 	    NetworkInfo info = cm.getActiveNetworkInfo();  
	 	    if(info != null && info.isAvailable()){     
	 	    	 result = "";
	 	    	 if(ri.url != null){
	 	    		 HttpURLConnection urlConnection = null;
	 	    		 try{
	 	    			 
	 	    			// Creates the cookie sync manager and starts it the first time this loader
	 	    			// fetches; it is reused afterwards.
	 	    			if(cookieSyncManager == null) {
		 	    			cookieSyncManager = CookieSyncManager.createInstance(TanApplication.topActivity);
		 	   				cookieSyncManager.startSync();
		 	    		}
	 	    			
	 	    			URL url = new URL(ri.url);
		 	    		
		 	    		urlConnection = (HttpURLConnection)url.openConnection();
		 	    		// Sends the cookies the WebView cookie store holds for this url with the
		 	    		// request.
		 	    		urlConnection.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(ri.url));
		 	    		InputStream in = urlConnection.getInputStream();
		 	    		InputStreamReader reader = new InputStreamReader(in);
	 	    			BufferedReader br = new BufferedReader(reader);
	 	    			String line = "";
		 	    		while((line = br.readLine()) != null){
		 	    			result += line + "\n";
		 	    		}
		 	    		reader.close();
	 	    		}  catch (IOException e){  
	 	                e.printStackTrace();  
	 	            } finally {
	 	                if(urlConnection != null) urlConnection.disconnect();
	 	            }
	 	    	 }
	 	    }
	 	    
	 	    return result;
	}
	
	/**
	 * Runs on the worker thread, so its callbacks do too. Empty or null text calls
	 * onEmptyResponse, and a parser exception calls onParseError. Both cases return null, and so
	 * does a missing parser, which calls nothing.
	 */
	ReturnResult parseResponse(String jsonStr){
		ReturnResult result = null;
		if(!TextUtils.isEmpty(jsonStr)){
			try {
				if(requestInfo.parser != null){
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
