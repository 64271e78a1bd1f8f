/*
 * Base screen setup shared by activities: onCreate drops the title bar, keeps the saved state,
 * opens the default shared preferences with an editor, lets the subclass build its views, then
 * registers the activity in TanApplication's list and as the top activity. Every onStart calls
 * loadData, and resume and pause report page start and end to the two analytics SDKs. The progress
 * dialog is driven through handler messages and closed on destroy.
 */
package com.ralvora.base;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.ralvora.application.TanApplication;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public abstract class BaseActivity extends FragmentActivity {

	/** 保存状态的bundle. */
	protected Bundle savedState;

	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除系统TITLE
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		savedState = savedInstanceState;

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();

		// Runs after requestWindowFeature because subclasses call setContentView here, and window
		// features must be requested before content is set.
		initViews();
		TanApplication.topActivity = this;
		TanApplication.activities.add(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each onStart, so a stopped activity that becomes visible again reloads.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TanApplication.activities.remove(this);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume so topActivity follows whichever screen returns to the foreground.
		TanApplication.topActivity = this;
		MobclickAgent.onResume(this);
		MiStatInterface.recordPageStart(this, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd(this, null);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected abstract void loadData();

	protected abstract void initViews();

	ProgressDialog progressDialog;
	static final int showProgressMsg = 1;
	static final int hideProgressMsg = 2;

	/**
	 * Built at construction on the constructing thread's looper; what=1 with obj as text shows the
	 * dialog, what=2 hides it.
	 */
	protected Handler handler = new Handler(new ProgressHandlerCallback(this));

}
