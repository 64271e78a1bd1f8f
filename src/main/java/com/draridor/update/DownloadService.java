/*
 * Keeps download state in static fields so that the static startDownload and DownloadHandler can
 * both reach it. onCreate sets the notification manager and the handler, so the service must be
 * created before startDownload is called. startDownload posts an ongoing notification under id 2,
 * records 0% for that id in progressMap and runs a DownloadTask on a five-thread pool.
 */
package com.draridor.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 实现下载并更新
 */
public class DownloadService extends Service {

    public static Context appContext;
    static NotificationManager manager;
    static Notification notification;
    static DownloadHandler handler;
    static File updateDir = null;
    static boolean downloading = false;
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(5);
    /**
     * 下载进度（通知ID → 百分比）
     */
    public static Map<Integer, Integer> progressMap = new HashMap<Integer, Integer>();


    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Looper.myLooper() is the looper of the thread running onCreate, which is the main thread
        // for a service, so handler messages are processed there.
        handler = new DownloadHandler(this, Looper.myLooper(),
                this);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public static void startDownload(Context context, String downloadUrl,
                                     String name) {
        // A key of 2 in progressMap means a download is already running, so a second call returns
        // without doing anything.
        if (progressMap.containsKey(2))
            return;
        appContext = context;
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        notification.tickerText = (name + " 开始下载 ");
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // Ongoing plus no-clear keeps the user from dismissing the notification; DownloadHandler
        // removes it when the download ends.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 2, new Intent(appContext, appContext.getClass()), PendingIntent.FLAG_IMMUTABLE);

        notification.setLatestEventInfo(appContext, name, "0%", pendingIntent);
        progressMap.put(2, Integer.valueOf(0));
        manager.notify(2, notification);
        mExecutorService.execute(new DownloadTask(downloadUrl, name));
        Log.v("updater", "正在下载" + downloadUrl);
    }

}
