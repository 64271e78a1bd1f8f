/*
 * Plain holder for the values read from the server's update XML: version name, download URL,
 * message and apk name. Any field whose tag was absent stays null.
 */
package com.draridor.update;

/**
 * 更新信息
 */
public final class UpdateInfo {

    /**
     * versionName：服务器上最新版本版本名
     * url：服务端XML指定更新的版本包下载地址
     * msg：更新信息
     */
    private String versionName;
    private String url;
    private String msg;
    /**
     * Filled from the apkname tag and passed to startDownload, which shows it in the notification
     * title and ticker.
     */
    private String apkName;

    public final String getApkName() {
        return this.apkName;
    }

    public final void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final String toString() {
        return "UpdataInfo [versionName=" + this.versionName + ", url=" + this.url
                + ", msg=" + this.msg + "]";
    }
}
