package com.ralvora.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.webkit.CookieSyncManager;

import com.ralvora.activity.MainActivity;

import mylib.player.SoundManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the context, the foreground activity, the open activities, the main
 * screen and the sound engine for the rest of the app.
 */
public class TanApplication extends Application {

	private static Context context;
	public static Activity topActivity;
	public static List<Activity> activities = new ArrayList<Activity>();
	public static MainActivity mainActivity;
	public static SoundManager soundManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context outlives every activity, so it can be held statically.
		context = getApplicationContext();
		// The web views sync their cookies through it on every page.
		CookieSyncManager.createInstance(this);
	}

	public static Context getContext() {
		return context;
	}

	// 退出程序：关闭所有打开的界面并停止声音
	public static void stopAll(Activity activity) {
		// The given activity is skipped and left for the caller to finish. The list is emptied
		// afterwards, that one included.
		for (Activity a : activities) {
			if (a != activity) {
				a.finish();
			}
		}
		activities.clear();
		// Null until something sets the sound engine.
		if (soundManager != null) {
			soundManager.releaseAll();
		}
	}
}
