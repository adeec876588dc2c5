package cn.fendedex.assistant.activity.publish;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.entity.ImageUploadEntity;
import cn.fendedex.assistant.util.ImageUploader;

/**
 * Upload progress of the publish and modify forms' images: the tile's ring follows the entity's progress. The
 * form's next button reads the entity itself (progress 100 and the returned URL); a failed upload
 * clears the uploading flag and tells why.
 */
final class ImageUploadCallback implements ImageUploader.ImageUploadListener {
	final android.app.Activity activity;

	ImageUploadCallback(android.app.Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadProgress(ImageUploadEntity entity) {
		if (entity.getRoundProgressBar() != null) {
			entity.getRoundProgressBar().setProgress(entity.getProgress());
		}
	}

	@Override
	public void onUploadSuccess(ImageUploadEntity entity) {
		if (entity.getRoundProgressBar() != null) {
			entity.getRoundProgressBar().setProgress(100);
		}
	}

	@Override
	public void onUploadFailure(ImageUploadEntity entity) {
		entity.setUploading(false);
		AppHelper.showToast("图片上传失败：" + entity.getUploadMsg());
	}
}
