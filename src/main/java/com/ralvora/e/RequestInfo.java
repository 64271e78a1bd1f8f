/*
 * Plain holder for a request's url, optional headers, response parser, and the Context used for
 * the network check.
 */
package com.ralvora.e;

import android.content.Context;

import com.ralvora.parse.ResultParser;

import java.io.Serializable;
import java.util.Map;

public final class RequestInfo implements Serializable {

	public String url;
	public Map<String, String> headers;
	public ResultParser parser;
	public Context context;
	
	public RequestInfo(String url,Context context){
		this.url = url;
		this.context = context;
		this.headers = null;
		this.parser = null;
	}
	
	/**
	 * Leaves every field null; url must be set before a request uses it.
	 */
	public RequestInfo() {
	}
}
