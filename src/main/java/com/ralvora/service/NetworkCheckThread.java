/*
 * Polls a server once a second on a background thread and publishes the result in the static
 * NetworkUtils.connected flag. prepareUrl runs first so NetworkService.url is ready for
 * openConnection. The loop lasts while service.running is true.
 */
package com.ralvora.service;

import android.os.SystemClock;

import com.ralvora.application.TanApplication;
import com.ralvora.ui2.NetworkUtils;

import java.net.HttpURLConnection;

final class NetworkCheckThread extends Thread {
    final NetworkService service;


    NetworkCheckThread(NetworkService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        service.prepareUrl();
        while (service.running) {
            // Breaking here ends run, so polling stops for good once the app is reported inactive.
            if (!service.isAppActive(TanApplication.getContext())) {
                SystemClock.sleep(1000L);
                break;
            }
            SystemClock.sleep(1000L);
            if (NetworkUtils.isNetworkAvailable(service.getApplicationContext())) {
                try {
                    NetworkService.connection = (HttpURLConnection) NetworkService.url.openConnection();
                    NetworkService.connection.setRequestMethod("GET");
                    NetworkService.connection.setConnectTimeout(2000);
                    service.responseCode = NetworkService.connection.getResponseCode();
                    NetworkService.connection.disconnect();
                    // Any code but 404 counts as connected, 500 included; continue skips the reset
                    // below.
                    NetworkUtils.connected = service.responseCode != 404;
                    continue;
                } catch (Exception e) {
                    // server unreachable
                }
            }
            NetworkUtils.connected = false;
        }
    }
}
