/*
 * Starts an asynchronous update check with the installed version name. When UpdateResultHandler
 * reports a new version, it shows a dialog whose buttons read the fields here. info and retryCount
 * are written by UpdateResultHandler, and info must be set before showUpdateDialog runs.
 */
package com.draridor.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 检查更新
 */
public class UpdateChecker {
    /**
     * Counts failed checks for the lifetime of this checker and is never reset here, so only the
     * first network failure triggers a retry.
     */
    int retryCount = 0;
    UpdateInfo info;
    Context context;

    /**
     * @param context  上下文
     */
    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * 检查更新
     */
    public final void checkUpdate() {
        // 指定xml路径
        String versionXmlPath = "http://www.update-host.example/android/update/versionxml/update2016_01_13_ver4.4.1.xml";
        // 初始化、检查更新，包括传递版本，以及检查结果回调
        UpdateCheckTask checkTask = new UpdateCheckTask(getCurrentVersionName(),
                new UpdateResultHandler(this));
        // 开始检查新版本
        checkTask.execute(new String[]{versionXmlPath});
    }

    /**
     * 展示更新对话框
     */
    protected final void showUpdateDialog() {
        // 创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // DownloadService is started while the dialog is built, before any button is pressed. This
        // lets its onCreate set up the manager and handler that startDownload needs.
        builder.setTitle("版本升级");
        // 显示本次更新详细信息
        builder.setMessage(this.info.getMsg());

        // 启动下载服务
        Intent intent = new Intent(this.context, DownloadService.class);
        // 后台下载
        this.context.startService(intent);

        // 确认按钮事件
        builder.setPositiveButton("确定", new UpdateConfirmListener(this));
        // 取消按钮事件
        builder.setNegativeButton("取消", new UpdateCancelListener(this));

        // 创建对话框
        builder.create().show();
    }

    /**
     * 从AndroidMainfest中获取当前版本名
     */
    private String getCurrentVersionName() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String currentVersion = null;

        try {
            // getPackageName()是当前应用的包名
            packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Null when the package lookup fails.
        return currentVersion;
    }

}
