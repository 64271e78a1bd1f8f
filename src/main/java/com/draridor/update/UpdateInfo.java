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
    private String apkName;

    public final String getApkName() {
        return this.apkName;
    }

    public final void setApkName(String paramString) {
        this.apkName = paramString;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final void setVersionName(String paramString) {
        this.versionName = paramString;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String paramString) {
        this.url = paramString;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String paramString) {
        this.msg = paramString;
    }

    public final String toString() {
        return "UpdataInfo [versionName=" + this.versionName + ", url=" + this.url
                + ", msg=" + this.msg + "]";
    }
}
