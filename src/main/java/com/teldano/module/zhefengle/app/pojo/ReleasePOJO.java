/*
 * A serializable description of an available release. It carries an app version code, download
 * URL, message, file name, a force-update and a pop-window flag, and a separate resource package
 * URL and version. The class only stores and prints these values and makes no decision about
 * updating.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;

public class ReleasePOJO implements Serializable {
    private int versionCode;  // app的版本号
    private String apkUrl;
    private String message;
    private String fileName;
    /**
     * Both flags default to false, and neither is derived from the version fields.
     */
    private boolean forceUpdate;
    private boolean popWindow;

    /**
     * resUrl and resVersion are independent of apkUrl and versionCode; the class sets neither pair
     * from the other.
     */
    private String resUrl;  // 需要更新资源包时的下载链接
    private int resVersion;  // 资源包的版本号

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }


    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Lists all eight fields, quoting the four strings in single quotes, so a null apkUrl prints
     * as apkUrl='null'.
     */
    @Override
    public String toString() {
        return "ReleasePOJO{" +
                "versionCode=" + versionCode +
                ", apkUrl='" + apkUrl + '\'' +
                ", message='" + message + '\'' +
                ", fileName='" + fileName + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", popWindow=" + popWindow +
                ", resUrl='" + resUrl + '\'' +
                ", resVersion=" + resVersion +
                '}';
    }

    /**
     * These accessors follow toString only in position; they work the same as the ones above it.
     */
    public boolean isPopWindow() {
        return popWindow;
    }

    public void setPopWindow(boolean popWindow) {
        this.popWindow = popWindow;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getResVersion() {
        return resVersion;
    }

    public void setResVersion(int resVersion) {
        this.resVersion = resVersion;
    }
}
