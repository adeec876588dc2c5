/*
 * Mutable record of one installed game: game and channel ids, names, a local icon path, a status
 * flag and version data, all written through setters. Unset fields keep Java defaults, null for
 * strings and 0 for ints, so a freshly built instance has status 0 rather than 1. The version code
 * and name have setters here but no getters, so other classes can write them but cannot read them
 * back.
 */
package cn.fendedex.assistant.entity.vo;

/**
 * 本机已安装的游戏
 */
public class GameInfo {
    private String gameId; // 游戏id
    private String appName; // 应用名
    private String packageName; // 包名
    private String channelId; // 渠道id
    private String img; // 本地图标路径
    private int status; // 状态（1 = 开启悬浮窗）
    private int versionCode; // 版本号
    private String versionName; // 版本名

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
