package com.ralvora.ui2;

import android.content.DialogInterface;

/**
 * Plain holder passed through Message.obj; fields are public and read by DialogHandler.
 */
public final class DialogParams {
	public String title;
	public String message;
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
	public String positiveText;
	public String negativeText;
	public String items[];
	public DialogParams(String x,String y,DialogInterface.OnClickListener z,DialogInterface.OnClickListener w){
		title=x;
		message=y;
		positiveListener=z;
		negativeListener=w;
	}
	/**
	 * p and n are the positive and negative button labels.
	 */
	public DialogParams(String x,String y,DialogInterface.OnClickListener z,DialogInterface.OnClickListener w,String p,String n){
		title=x;
		message=y;
		positiveListener=z;
		negativeListener=w;
		positiveText=p;
		negativeText=n;
	}
}
