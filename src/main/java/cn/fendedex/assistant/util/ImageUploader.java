/*
 * Runs an image upload on a new thread and hands its results back through a shared Handler.
 * UploadTask does the transfer and UploadHandler calls the listener.
 */
package cn.fendedex.assistant.util;

import android.os.Handler;

import cn.fendedex.assistant.entity.ImageUploadEntity;

import java.util.UUID;

/**
 * 图片上传
 */
public final class ImageUploader {
	public static final String uploadUrl = AppPrefs.getImageServerUrl();

	public static interface ImageUploadListener {
		/**
		 * 图片上传成功
		 * @param entity
		 */
		void onUploadSuccess(ImageUploadEntity entity);

		/**
		 * 图片上传进度
		 */
		void onUploadProgress(ImageUploadEntity entity);

		/**
		 * 上传图片失败
		 * @param entity
		 */
		void onUploadFailure(ImageUploadEntity entity);
	}

	/**
	 * Shared by all uploads. Each call replaces it, so uploads still running report to the newest
	 * listener.
	 */
	static ImageUploadListener listener;
	static Handler handler = new UploadHandler();

	/**
	 * 提交上传，在新线程中执行，结果通过监听回调
	 */
	public static void upload(String url, ImageUploadEntity entity, ImageUploadListener listener) {
		ImageUploader.listener = listener;
		// A fresh boundary for each upload, used in the Content-Type and in the closing marker.
		String boundary = UUID.randomUUID().toString();
		new Thread(new UploadTask(entity, url, boundary)).start();
	}

}
