/*
 * Runs on a worker thread and streams the file at the URL into the storage directory in 4 KB
 * reads. It shares static state with DownloadService: it raises the downloading flag, sets
 * updateDir and stores the percentage in progressMap before each progress message. However the
 * transfer ends, exactly one final message goes out, and only after the flag has been cleared.
 */
package com.draridor.update;

import android.os.Message;

import com.ralvora.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本APK到 updateDir, 通过 DownloadService.handler 通知进度(3)、完成(2)、失败(4)
 */
final class DownloadTask implements Runnable {
    private String downloadUrl;
    private String name;

    DownloadTask(String downloadUrl, String name) {
        this.downloadUrl = downloadUrl;
        this.name = name;
    }

    @Override
    public final void run() {
        DownloadService.downloading = true;
        DownloadService.updateDir = new File(AppConfig.getStoragePath());
        File apkFile = new File(DownloadService.updateDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
        Message msg;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(10000);
            // The length is -1 when the server sends none; the total > 0 check then suppresses
            // every progress message.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apkFile);
            byte[] buf = new byte[4096];
            int done = 0;
            int percent = 0;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                // 每增加1%通知一次
                if (total > 0 && done * 100L / total > percent) {
                    // Multiplying by 100L avoids int overflow for files over about 21 MB. For
                    // example, 52,000 of 1,000,000 bytes gives 5, and a large read can jump
                    // several percent in one message.
                    percent = (int) (done * 100L / total);
                    DownloadService.progressMap.put(2, percent);
                    msg = DownloadService.handler.obtainMessage(3, 2, 0);
                    msg.getData().putString("name", name);
                    msg.sendToTarget();
                }
            }
            out.close();
            in.close();
            // On success the message carries the File itself as its object.
            msg = DownloadService.handler.obtainMessage(2, 2, 0, apkFile);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the connection, the read or the write ends in this failure
            // message instead.
            msg = DownloadService.handler.obtainMessage(4, 2, 0, name + "下载失败");
        }
        // The flag is cleared before the message is sent, so its handler already sees downloading
        // as false.
        DownloadService.downloading = false;
        msg.sendToTarget();
    }
}
