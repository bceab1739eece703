/*
 * Describes one release of an app: which app and package, which OS, its numeric and display
 * version, release notes, and where its install package lives along with a checksum for it. The
 * notes, package address and checksum have getters only, so they must be filled from outside, such
 * as by deserialization.
 */
package com.up.freetrip.domain.delivery;

import com.up.freetrip.domain.FreeTrip;

/**
 * 应用版本
 */
public class Version extends FreeTrip {

    private long appId;
    private String packageName;
    /**
     * Starts at 0, not the 2000 code, until setOs is called.
     */
    private int os; // 操作系统 2000 Android
    private int versionCode;
    private String versionName;
    private String description; // 版本说明
    private String appUrl; // 安装包地址
    private String checkSum; // 安装包校验值

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getCheckSum() {
        return checkSum;
    }
}
