/*
 * Plain mutable holder for one installed application's display name, package name, version name
 * and integer version code, filled through setters and read through getters. There is no
 * constructor logic, so unset strings stay null and the version code stays 0.
 */
package cn.fendedex.assistant.entity.vo;

/**
 * 本机已安装应用信息
 */
public class AppInfo {
    private String appName; // 应用名
    private String packageName; // 包名
    private String versionName; // 版本名
    private int versionCode; // 版本号

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
