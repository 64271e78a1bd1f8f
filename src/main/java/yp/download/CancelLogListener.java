/*
 * Logs a warning whenever the progress dialog it is attached to is cancelled; it holds no state.
 */
package yp.download;

import android.content.DialogInterface;
import android.util.Log;

/**
 * 监听progressDialog的取消事件
 */
final class CancelLogListener implements DialogInterface.OnCancelListener {

	/**
	 * 打印调试信息
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		Log.w("OnCancel", "OnCancelListener被调用了");

	}
}
