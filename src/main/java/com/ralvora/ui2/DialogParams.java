/*
 * Carries a dialog's title, message, two button listeners, optional button labels and optional
 * list items from DialogHelper to DialogHandler inside a Message. The four-argument constructor
 * leaves positiveText, negativeText and items null, and DialogHandler then uses default labels for
 * blank texts.
 */
package com.ralvora.ui2;

import android.content.DialogInterface;

public final class DialogParams {
	public String title;
	public String message;
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener negativeListener;
	public String positiveText;
	public String negativeText;
	/**
	 * Read only by the list dialog for what 7, and neither constructor sets it.
	 */
	public String items[];
	public DialogParams(String title,String message,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener){
		this.title=title;
		this.message=message;
		this.positiveListener=positiveListener;
		this.negativeListener=negativeListener;
	}
	/**
	 * positiveText and negativeText are the button labels.
	 */
	public DialogParams(String title,String message,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener,String positiveText,String negativeText){
		this.title=title;
		this.message=message;
		this.positiveListener=positiveListener;
		this.negativeListener=negativeListener;
		this.positiveText=positiveText;
		this.negativeText=negativeText;
	}
}
