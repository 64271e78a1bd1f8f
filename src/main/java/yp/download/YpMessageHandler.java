/*
 * Receives the coded messages posted by the two messengers and YpLoadTask, and calls the matching
 * method on the listeners given at construction, on this handler's thread. Codes 1 to 7 and 11
 * reach the download listener, and 8 to 10 and 12 the parse listener. Code 5 reaches both, and 15
 * the loaded listener. Messages for a null listener are dropped.
 */
package yp.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 继承Handler的类，用来处理消息转发
 */
public final class YpMessageHandler extends Handler {

	private YpDownloadCallback downloadCallback;
	private YpParseCallback parseCallback;
	private YpLoadedListener loadedListener;

	/**
	 * 构造方法 
	 * @param downloadCallback 下载回调
	 * @param parseCallback 解析回调
	 * @param loadedListener 加载完成回调
	 */
	public YpMessageHandler(YpDownloadCallback downloadCallback, YpParseCallback parseCallback, YpLoadedListener loadedListener) {
		Log.w("YPLOG", "GetYpHandler 创建handler");
		this.downloadCallback = downloadCallback;
		this.parseCallback = parseCallback;
		this.loadedListener = loadedListener;
	}

	/**
	 * 消息分发
	 */
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other codes fall to default and are ignored.
		switch (msg.what) {
		case 1:
			if (this.downloadCallback != null) {
				downloadCallback.onPreDownload();
			}
			break;
		case 2:
			if (this.downloadCallback != null) {
				downloadCallback.hideProgress();
			}
			break;
		case 3:
			if (this.downloadCallback != null) {
				downloadCallback.onDownloadFailed();
			}
			break;
		case 4:
			if (this.downloadCallback != null) {
				// String.valueOf turns a null error into the text null.
				downloadCallback.onFinished(String.valueOf(msg.obj));
			}
			break;
		case 5:
			// Network failure is posted by both messengers under this same code.
			if (this.downloadCallback != null) {
				downloadCallback.onNetworkFailed();
			}
			if (this.parseCallback != null) {
				parseCallback.onNetworkFailed();
			}
			break;
		case 6:
			if (downloadCallback != null) {
				Log.w("YPLOG", "GetYpHandler 调用delegate处理设置总进度");
				// The cast unboxes the Integer put in obj by YpDownloadMessenger, and throws if
				// obj holds anything else.
				downloadCallback.onSetTotalProgress((int) msg.obj);
			}
			break;
		case 7:
			if (downloadCallback != null) {
				downloadCallback.onProgress((int) msg.obj);
			}
			break;
		case 8:
			if (parseCallback != null) {
				this.parseCallback.onParseStart();
			}
			break;
		case 9:
			if (parseCallback != null) {
				Log.w("GETYP", " handler接收到消息 进行回调打开播放器");
				parseCallback.onParseSuccess();
			}
			break;
		case 10:
			if (parseCallback != null) {
				parseCallback.onParseFailed();
			}
			break;
		case 11:
			if (downloadCallback != null) {
				downloadCallback.showMessage(String.valueOf(msg.obj));
			}
			break;
		case 12:
			if (parseCallback != null) {
				this.parseCallback.onOfflinePayNeeded();
			}
			break;
		case 15:
			if (this.loadedListener != null) {
				this.loadedListener.onSuccess();

			}
			break;
		default:
			break;
		}
	}

}
