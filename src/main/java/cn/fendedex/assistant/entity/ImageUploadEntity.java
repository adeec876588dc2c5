/*
 * Tracks one product image through upload. The UI side sets the local path and the progress
 * widget. The upload thread writes the result URL, the failure message, the progress and the flag,
 * and these fields are volatile so the UI thread sees each write without locking. Each field is
 * visible on its own, but a reader can still see progress and uploadPath between two separate
 * writes.
 */
package cn.fendedex.assistant.entity;

import cn.fendedex.assistant.widget.RoundProgressBar;

/**
 * 一张待上传的商品图片及其上传状态（上传线程写入进度和结果，界面线程读取）
 */
public class ImageUploadEntity {
    private String sourcePath; // 本地图片路径
    private volatile String uploadPath; // 上传成功后的图片地址
    private volatile String uploadMsg; // 上传失败的原因
    /**
     * GoodsModifyHandler marks images already on the server by setting progress to 100 and
     * uploadPath to the URL.
     */
    private volatile int progress; // 上传进度 0..100
    private volatile boolean uploading; // 是否已开始上传
    /**
     * Not volatile: it is set and read on the UI side, and ImageUploadCallback checks it for null
     * before updating the ring.
     */
    private RoundProgressBar roundProgressBar; // 显示进度的控件

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getUploadMsg() {
        return uploadMsg;
    }

    public void setUploadMsg(String uploadMsg) {
        this.uploadMsg = uploadMsg;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public RoundProgressBar getRoundProgressBar() {
        return roundProgressBar;
    }

    public void setRoundProgressBar(RoundProgressBar roundProgressBar) {
        this.roundProgressBar = roundProgressBar;
    }
}
