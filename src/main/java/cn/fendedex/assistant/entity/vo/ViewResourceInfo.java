/*
 * Mutable description of a UI resource package: its file name, an int version and a long update
 * time, set and read through plain getters and setters. Unset values stay null or 0.
 */
package cn.fendedex.assistant.entity.vo;

/**
 * 界面资源包信息
 */
public class ViewResourceInfo {
    private String filename; // 资源包文件名
    private int version; // 资源版本
    private long updateTime; // 更新时间

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
