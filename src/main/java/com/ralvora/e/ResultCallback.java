/*
 * Receives a parsed result; the tasks call it only for non-null results.
 */
package com.ralvora.e;

import com.ralvora.model.ReturnResult;

public interface ResultCallback {
	public void onResult(ReturnResult result);
}
