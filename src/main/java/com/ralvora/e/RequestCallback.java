/*
 * Adds callbacks for timeout, parse error and empty response alongside result delivery.
 */
package com.ralvora.e;

public interface RequestCallback extends ResultCallback{
	public void onTimeout();
	public void onParseError();
	public void onEmptyResponse();
}
