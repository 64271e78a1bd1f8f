/*
 * For a timeout, a parse error or an empty response, shows a dialog with its own message when a
 * context is held. It then always calls the base class's showNotice with the notify id given at
 * construction.
 */
package com.ralvora.adapter;

import android.content.Context;

import com.ralvora.base.ResultNotifier;
import com.ralvora.e.RequestCallback;
import com.ralvora.ui2.DialogHelper;

public class NetworkErrorHandler extends ResultNotifier implements RequestCallback {
	public NetworkErrorHandler(String notifyId, Context ctx) {
		super(notifyId, ctx);
	}

	@Override
	public final void onTimeout() {
		if(context != null) {
			DialogHelper.getInstance(context).showNotice("连接超时！请检查网络再试");
		}
		showNotice();
	}

	@Override
	public final void onParseError() {
		if(context != null) {
			DialogHelper.getInstance(context).showNotice("网络有问题啦，检查网络后才能得到信息");
		}
		showNotice();
	}

	@Override
	public final void onEmptyResponse() {
		if(context != null) {
			DialogHelper.getInstance(context).showNotice("网络缓慢，请检查您的网络");
		}
		showNotice();
	}
}
