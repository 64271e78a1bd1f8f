/*
 * Lets callers on any thread request toasts, progress dismissal and alert dialogs by posting
 * numbered messages to a DialogHandler on the main looper, which does the UI work. It is a lazily
 * created singleton. getInstance builds the instance and its handler once, then replaces context
 * on every call, so the handler draws with the most recent context. The member and join dialogs
 * both use what 9 with fixed labels and differ only in text and listeners.
 */
package com.ralvora.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class DialogHelper {

	public static DialogHelper getInstance(Context context) {
		// The handler is created only on the first call; later calls reuse it and only swap
		// context.
		if (instance == null) {
			instance = new DialogHelper();
			instance.handler = new DialogHandler(instance, Looper.getMainLooper());
		}
		// The static singleton keeps this context referenced until the next getInstance call
		// replaces it.
		instance.context = context;
		return instance;
	}

	private DialogHelper() {
		super();
	}

	ProgressDialog progressDialog;
	Context context;
	private static DialogHelper instance;

	private Handler handler;

	public void showToast(String msg) {
		Message message = handler.obtainMessage();
		// Each what code set here must match a case in DialogHandler.handleMessage, or the message
		// is silently ignored.
		message.what = 1;// 消息提示
		message.obj = msg;
		handler.sendMessage(message);
	}

	public void showNotice(String msg) {
		Message message = handler.obtainMessage();
		message.what = 6;// 消息提示
		message.obj = msg;
		handler.sendMessage(message);
	}

	public void dismissProgress() {
		Message message = handler.obtainMessage();
		message.what = 3;// 进度消息退出
		handler.sendMessage(message);
	}

	public void showDialog(String title, String message,
			DialogInterface.OnClickListener listener) {
		Message msg = handler.obtainMessage();
		msg.what = 4;// 对话框
		// The four-argument DialogParams leaves the button texts null, so DialogHandler shows its
		// default labels. The negative button has a null listener, so it only closes the dialog.
		msg.obj = new DialogParams(title, message, listener, null);
		handler.sendMessage(msg);
	}
	
	public void showDialogWithButtons(String title, String message,String acceptStr, String denyStr,
			DialogInterface.OnClickListener listener,
			DialogInterface.OnClickListener denyListener) {
		Message msg = handler.obtainMessage();
		msg.what = 4;// 对话框
		msg.obj = new DialogParams(title, message, listener, denyListener, acceptStr, denyStr);
		handler.sendMessage(msg);
	}
	
	public void showMemberDialog(final Activity context) {
		Message msg = handler.obtainMessage();
		msg.what = 9;// 成为会员
		// The positive button opens the member page through MemberInfoClickListener. The negative
		// button runs DismissClickListener, which does nothing, so the dialog simply closes.
		msg.obj = new DialogParams("提示", "  亲 下载功能是面向弹吧会员的一种服务", new MemberInfoClickListener(this,context), new DismissClickListener(this));
		handler.sendMessage(msg);
	}
	
	public void showJoinDialog(final Activity context,String task){
		Message msg = handler.obtainMessage();
		msg.what = 9;// 成为会员
		// The message is the task text with two leading spaces, matching the indent of the member
		// dialog's message.
		msg.obj = new DialogParams("提示", "  "+task, new MemberUpgradeClickListener(this,context), new DismissJoinClickListener(this));
		handler.sendMessage(msg);
	}
}
