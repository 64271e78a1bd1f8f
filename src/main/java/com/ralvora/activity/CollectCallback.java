/*
 * Handles the server's reply to a favorite or unfavorite request for the score shown in
 * MusicListDetailActivity. After the base handler has seen the result, the reply's login, success
 * and collect flags pick one outcome: a toast plus a collect-icon update, a failure toast, or a
 * dialog whose button hands off to LoginDialogListener to open the login screen.
 */
package com.ralvora.activity;

import android.app.AlertDialog;

import com.ralvora.adapter.NetworkErrorHandler;
import com.ralvora.model.CollectResultEntity;
import com.ralvora.model.ReturnResult;
import com.ralvora.ui2.DialogHelper;

final class CollectCallback extends NetworkErrorHandler {

	public CollectCallback(MusicListDetailActivity activity) {
		super(MusicListDetailActivity.TAG, activity.context);
		this.activity = activity;
	}

	final MusicListDetailActivity activity;

	@Override
	public final void onResult(ReturnResult result) {
		super.onResult(result);
		CollectResultEntity entity = (CollectResultEntity) result.getEntity();
		// Any islogin value other than 1 goes straight to the login prompt, whatever the other
		// flags say.
		if (entity.getIslogin() == 1) {
			if (entity.getIssuccess() == 1) {
				if (entity.getIscollect() == 1) {
					DialogHelper.getInstance(activity.context).showToast("收藏乐谱成功");
					MusicListDetailActivity.updateCollectIcon(activity, true);
				} else {
					DialogHelper.getInstance(activity.context).showToast("取消收藏成功");
					MusicListDetailActivity.updateCollectIcon(activity, false);
				}
			} else {
				DialogHelper.getInstance(activity.context).showToast("收藏失败");
			}
		} else {
			// The negative button leads to login; the positive one has no listener and only closes
			// the dialog.
			new AlertDialog.Builder(activity.context).setTitle("提示").setMessage("登陆后才能收藏，请您登陆您的账号").setNegativeButton("去登陆", new LoginDialogListener(this)).setPositiveButton("取消", null).show();
		}
	}
}
