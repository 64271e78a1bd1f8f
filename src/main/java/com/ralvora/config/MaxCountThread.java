/*
 * Background thread that waits 3 seconds, applies the locally saved quota, and then asks
 * UserSession to refresh the quota over the network.
 */
package com.ralvora.config;

import android.os.SystemClock;

import com.ralvora.application.TanApplication;
import com.ralvora.ui2.PreferenceUtil;


// 延时后先应用本地保存的配额，再联网更新
final class MaxCountThread extends Thread {
	final UserSession session;

	MaxCountThread(UserSession session) {
		super();
		this.session = session;
	}

	@Override
	public final void run() {
		SystemClock.sleep(3000L);
		int yp_maxcount = PreferenceUtil.getIntFromContext(TanApplication.topActivity,
				"YP_Maxcount");
		// The name is fully qualified because this package has its own AppConfig. A stored quota
		// of 0 is skipped.
		if (yp_maxcount != 0 && app.wifi.AppConfig.primaryDevices != null) {
			app.wifi.AppConfig.primaryDevices.trySetCapacity(yp_maxcount);
		}
		session.fetchPaidStatus();
	}
}
