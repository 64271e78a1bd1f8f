/*
 * A started service that cannot be bound. Creating it sets running and hands the service to a new
 * NetworkCheckThread. Destroying it clears running. prepareUrl fills the shared static url with
 * the fixed probe address, and isAppActive tells whether TanApplication's top activity is still
 * open.
 */
package com.ralvora.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralvora.application.TanApplication;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Keeps NetworkUtils.connected current: from its start to its stop, NetworkCheckThread probes the
 * same address that the splash screen pings.
 */
public class NetworkService extends Service {
	static URL url;
	static HttpURLConnection connection;
	boolean running;
	int responseCode;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before start() so the new thread, which receives this service, already sees running
		// as true.
		running = true;
		new NetworkCheckThread(this).start();
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	// 探测地址
	final void prepareUrl() {
		try {
			url = new URL("http://www.baidu.com");
		} catch (MalformedURLException e) {
			// On failure url keeps its previous value, which is null on first use.
			e.printStackTrace();
		}
	}

	// 应用还有界面在前台时才继续探测
	final boolean isAppActive(Context context) {
		Activity top = TanApplication.topActivity;
		// False for a null context, when no top activity is recorded, or when that activity is
		// finishing.
		return context != null && top != null && !top.isFinishing();
	}
}
