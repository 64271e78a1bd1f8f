/*
 * Posts each parse callback as an empty message to the handler, so the real listener runs on the
 * handler's thread. The codes are 8, 9, 10 and 12, plus 5, which is shared with the download
 * messenger.
 */
package yp.download;

import android.os.Handler;
import android.util.Log;

/**
 * 发送解析消息
 */
public final class YpParseMessenger implements
		YpParseCallback {
	private Handler handler;

	/**
	 * 构造方法 
	 * @param handler
	 *            处理器
	 */
	public YpParseMessenger(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onParseStart() {
		handler.sendEmptyMessage(8);
	}

	@Override
	public void onParseSuccess() {
		Log.w("GETYP", "准备发消息进行回调");
		handler.sendEmptyMessage(9);
	}

	@Override
	public void onParseFailed() {
		handler.sendEmptyMessage(10);
	}

	@Override
	public void onNetworkFailed() {
		handler.sendEmptyMessage(5);
	}

	@Override
	public void onOfflinePayNeeded() {
		handler.sendEmptyMessage(12);
	}
}
