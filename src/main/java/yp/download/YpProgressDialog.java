/*
 * Shows download and parse progress with two dialogs, implementing both listener interfaces: a
 * horizontal progress dialog and one reused alert. Progress calls set the maximum and value, and
 * close the dialog once the value reaches the maximum. Status calls rewrite the alert's title and
 * text and show it again. Its methods touch dialogs, so they belong on the UI thread.
 */
package yp.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ralvora.ui2.DialogHelper;
import com.ralvora.view.LoadingDialog;

/**
 * 同时实现YpDownloadCallback与YpParseCallback的对话框界面
 */
public final  class YpProgressDialog implements YpDownloadCallback, YpParseCallback {

	public Context context;
	/**
	 * Package-private so DismissClickListener can cancel it.
	 */
	AlertDialog alertDialog;
	private LoadingDialog progressDialog;

	/**
	 * One stateless listener shared by every instance.
	 */
	private static DialogInterface.OnCancelListener cancelListener =
			new CancelLogListener();


	/**
	 * 构造方法 设置progressDialog与提示框的基本属性（样式、进度显示条等）
	 * 
	 * @param context
	 */
	public YpProgressDialog(Context context) {
		this.context = context;

		progressDialog = new LoadingDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("缓冲中...");
		// Scale of 100 until onSetTotalProgress sets the real total.
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(cancelListener);

		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("提示");
		alertDialog.setButton("确定", new DismissClickListener(this));
	}

	/**
	 * 开始解析 显示AlertDialog
	 */
	@Override
	public void onParseStart() {
		showAlert("即将开始解析", "温馨提示");
	}

	/**
	 * 解析成功 关闭对话框
	 */
	@Override
	public void onParseSuccess() {
		showAlert("解析成功", "温馨提示");
		// The alert is set and then dismissed along with the progress dialog, so both end up
		// closed.
		progressDialog.dismiss();
		alertDialog.dismiss();
	}

	/**
	 * 解析失败，弹出提示信息
	 */
	@Override
	public void onParseFailed() {
		showAlert("解析失败,请点击播放以重新下载", "温馨提示");
	}

	@Override
	public void onNetworkFailed() {
		showAlert("很抱歉网络获取失败，请检查您的网络", "温馨提示");
	}

	/**
	 * 准备下载
	 */
	@Override
	public void onPreDownload() {
		progressDialog.setTitle("onPreDownload");
		progressDialog.show();
	}

	/**
	 * 隐藏progressDialog
	 */
	@Override
	public void hideProgress() {
		progressDialog.dismiss();
	}

	/**
	 * 下载失败 提示检查网络
	 */
	@Override
	public void onDownloadFailed() {
		showAlert("下载失败，请检查一下您的网络状况", "温馨提示");
	}

	/**
	 * 服务器拒绝下载 隐藏progressDialog并显示提示
	 */
	@Override
	public void onFinished(String message) {
		progressDialog.dismiss();
		// context must be an Activity; the cast throws for any other kind.
		DialogHelper.getInstance(context).showJoinDialog((Activity) context, message);
	}

	/**
	 * 设置总进度的控制
	 */
	@Override
	public void onSetTotalProgress(int size) {
		Log.w("YPLOG", "GetYpDialog 设置总进度 ");
		progressDialog.setTitle("当前进度");
		progressDialog.setMax(size);
		progressDialog.show();
	}

	/**
	 * 进度控制
	 */
	@Override
	public void onProgress(int progress) {

		// Below the maximum the dialog stays shown; reaching the maximum closes it. Example: with
		// max 5, progress 4 shows and progress 5 dismisses.
		if (progress < progressDialog.getMax()) {
			progressDialog.setProgress(progress);
			progressDialog.show();
		} else {
			progressDialog.setProgress(progress);
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示AlertDialog
	 */
	private void showAlert(String msg, String title) {
		// With one alert, a new message replaces any that is still on screen.
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);
		alertDialog.show();
	}

	@Override
	public void showMessage(String message) {
		showAlert(message, "温馨提示");
	}

	@Override
	public void onOfflinePayNeeded() {
		showAlert("请您付费后再使用离线功能，如已经付费，请登录您的VIP账号。", "温馨提示");
	}

}
