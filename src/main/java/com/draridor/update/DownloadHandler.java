/*
 * Handles download messages on the looper that DownloadService supplies, turning them into
 * notification updates, toasts and the install step. msg.what picks the action, and msg.arg1
 * carries the notification id, which is also the key into DownloadService.progressMap.
 * DownloadService must already have set its static manager and notification. A finished APK in
 * what 2 opens in the system installer only when its package name and signatures match this app.
 * Whatever the check decides, that case then ends the download session.
 */
package com.draridor.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

final class DownloadHandler extends Handler {
    final DownloadService service;
    /**
     * Context used for toasts, package lookups and starting the installer; DownloadService passes
     * the service itself here.
     */
    private Context context;

    public DownloadHandler(DownloadService service,
                           Looper looper, Context context) {
        super(looper);
        this.service = service;
        this.context = context;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg != null)
            switch (msg.what) {
                default:
                    break;
                case 3:
                    // What 3 refreshes the progress notification. The percentage shown is whatever
                    // progressMap holds for id msg.arg1. Tapping it targets the class of
                    // DownloadService.appContext, with the id reused as the request code.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this.service, msg.arg1, new Intent(this.service, DownloadService.appContext.getClass()), PendingIntent.FLAG_IMMUTABLE);

                    DownloadService.notification.setLatestEventInfo(this.service, msg.getData().getString("name") + "正在下载", DownloadService.progressMap.get(Integer.valueOf(msg.arg1)) + "%", pendingIntent);

                    DownloadService.manager.notify(msg.arg1,
                            DownloadService.notification);
                    break;
                // What 4 drops the progress entry and removes the notification, while what 0 below
                // drops the entry but leaves the notification showing; both call toString on
                // msg.obj, so it must be non-null.
                case 4:
                    Toast.makeText(this.context, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    DownloadService.progressMap.remove(Integer
                            .valueOf(msg.arg1));
                    DownloadService.manager.cancel(msg.arg1);
                    break;
                case 0:
                    Toast.makeText(this.context, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    DownloadService.progressMap.remove(Integer
                            .valueOf(msg.arg1));
                    break;
                case 2:
                    File apkFile = (File) msg.obj;
                    if (isSignedLikeCurrentApp(apkFile)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // The context here is a Service, not an Activity, so NEW_TASK is needed
                        // for startActivity to launch the installer.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.intent.action.VIEW");
                        intent.setDataAndType(
                                Uri.fromFile(apkFile),
                                "application/vnd.android.package-archive");
                        this.context.startActivity(intent);
                    } else {
                        Toast.makeText(this.context, "下载新版本失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    // Runs whether or not the APK passed the check, clearing all progress,
                    // stopping the service and removing every notification.
                    DownloadService.progressMap.clear();
                    this.service.stopSelf();
                    DownloadService.manager.cancelAll();
            }
    }

    /**
     * True only when the archive parses, declares this app's package name and has the same
     * signature array as the installed app. Arrays.equals compares in order, so [A, B] against [B,
     * A] gives false.
     */
    private boolean isSignedLikeCurrentApp(File apkFile) {
        if (apkFile == null) {
            return false;
        }
        PackageManager pm = this.context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !this.context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(this.context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
