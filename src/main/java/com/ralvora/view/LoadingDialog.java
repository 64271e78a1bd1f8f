/*
 * ProgressDialog subclass that only adds a public cancelled flag, starting at false.
 */
package com.ralvora.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框
 */
public final class LoadingDialog extends ProgressDialog {
	public boolean cancelled = false;

	public LoadingDialog(Context context) {
		super(context);
	}
}
