/*
 * When the member dialog's positive button is pressed, opens BaseNormalViewActivity on the URL of
 * menuList entry 3 with an empty title, using request code 1111, and then sets
 * AppUtil.returnedFromMember.
 */
package com.ralvora.ui2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralvora.base.BaseNormalViewActivity;
import com.ralvora.config.CategoryLists;

final class MemberInfoClickListener implements
DialogInterface.OnClickListener {

	final DialogHelper helper;
	private final Activity activity;

	MemberInfoClickListener(DialogHelper helper,Activity activity) {
		super();
		this.helper = helper;
		this.activity=activity;
	}

	public final void onClick(DialogInterface arg0, int arg1) {
		// The intent is built from helper.context but started through the stored activity, so both
		// must still be valid at click time.
		Intent intent = new Intent(helper.context,BaseNormalViewActivity.class);
		// menuList must hold at least four entries, or get(3) throws.
		intent.putExtra("normalInfoUrl", CategoryLists.menuList.get(3).getUrl());
		intent.putExtra("normalInfoTitle", "");
		activity.startActivityForResult(intent, 1111);
		AppUtil.returnedFromMember=true;
	}

}
