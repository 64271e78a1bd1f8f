/*
 * Turns each download callback into a message on the given Handler, so the real listener runs on
 * the handler's thread instead of the caller's. Each method maps to one fixed code that
 * YpMessageHandler switches on. Text and int values ride in msg.obj.
 */
package yp.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 接口YpDownloadCallback的实现，把回调转为消息发给handler
 */
public final class YpDownloadMessenger implements YpDownloadCallback {
	private Handler handler;

	public YpDownloadMessenger(Handler handler) {
		Log.w("YPLOG", "GetYpDownloadListener 创建下载监听");
		this.handler = handler;
	}

	// “下载预备”逻辑
	@Override
	public void onPreDownload() {
		this.handler.sendEmptyMessage(1);
	}

	/**
	 * 隐藏progressDialog
	 */
	@Override
	public void hideProgress() {
		this.handler.sendEmptyMessage(2);
	}

	/**
	 * 判定下载失败 分发handler
	 */
	@Override
	public void onDownloadFailed() {
		this.handler.sendEmptyMessage(3);
	}

	/**
	 * 服务器拒绝下载 发送错误信息
	 */
	@Override
	public void onFinished(String error) {
		// Message.obtain reuses a pooled message instead of allocating one each time.
		Message msg = Message.obtain();
		msg.what = 4;
		msg.obj = error;
		handler.sendMessage(msg);
	}

	/**
	 * 判定网络异常 分发handler
	 */
	@Override
	public void onNetworkFailed() {
		handler.sendEmptyMessage(5);
	}

	/**
	 * 显示下载时掉用的Message
	 */
	@Override
	public void showMessage(String message) {
		Message msg = Message.obtain();
		msg.what = 11;// 显示下载的消息
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * 设置总进度
	 */
	@Override
	public void onSetTotalProgress(int total) {
		Log.w("YPLOG", "GetYpDownloadListener 发送了更新总进度的消息");
		Message msg = Message.obtain();
		msg.what = 6;
		// The int is autoboxed here; the handler casts it back with (int), so obj must stay an
		// Integer.
		msg.obj = total;
		handler.sendMessage(msg);
	}

	/**
	 * 进度显示
	 */
	@Override
	public void onProgress(int current) {
		Message msg = Message.obtain();
		msg.what = 7;
		msg.obj = current;
		handler.sendMessage(msg);
	}
}
