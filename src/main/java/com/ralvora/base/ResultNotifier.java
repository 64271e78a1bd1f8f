package com.ralvora.base;

import android.content.Context;

import com.ralvora.model.ReturnResult;
import com.ralvora.ui2.DialogHelper;

public class ResultNotifier {
	protected String label;
	protected Context context;

	public ResultNotifier(String lab, Context c) {
		this.label = lab;
		this.context = c;
	}

	public void onResult(ReturnResult result) {
		showNotice();
	}

	public final void showNotice() {
		DialogHelper.getInstance(context).dismissProgress();
	}
}
