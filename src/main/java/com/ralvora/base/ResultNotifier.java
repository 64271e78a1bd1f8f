/*
 * onResult ignores the result and only dismisses DialogHelper's progress for the context;
 * subclasses can override onResult, while showNotice stays final.
 */
package com.ralvora.base;

import android.content.Context;

import com.ralvora.model.ReturnResult;
import com.ralvora.ui2.DialogHelper;

public class ResultNotifier {
	protected String label;
	protected Context context;

	public ResultNotifier(String label, Context context) {
		this.label = label;
		this.context = context;
	}

	public void onResult(ReturnResult result) {
		showNotice();
	}

	public final void showNotice() {
		DialogHelper.getInstance(context).dismissProgress();
	}
}
