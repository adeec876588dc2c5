/*
 * Upload listener that shows upload state on each image's progress ring. Errors inside each
 * callback are caught and ignored, for example when an entity has no ring set.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import cn.fendedex.assistant.entity.ImageUploadEntity;
import cn.fendedex.assistant.util.ImageUploader;

/**
 * 图片上传回调
 */
final class ImageUploadCallback implements ImageUploader.ImageUploadListener {
	final GoodsPublishStepOneView publishView;
	ImageUploadCallback(GoodsPublishStepOneView publishView) {
		this.publishView = publishView;
	}
	
	 @Override
	 public void onUploadProgress(ImageUploadEntity uploadEntity) {
		 try {
			 uploadEntity.getRoundProgressBar().setProgress(uploadEntity.getProgress());
		} catch (Exception e) {}
	 }

	 @Override
	 public void onUploadSuccess(ImageUploadEntity uploadEntity) {
		 try {
			// Sets the ring to 100, the progress value the step-one form requires before it moves
			// on.
			uploadEntity.getRoundProgressBar().setProgress(100);
		} catch (Exception e) {
		}
	 }

	 @Override
	 public void onUploadFailure(ImageUploadEntity uploadEntity) {
		 try {
			 // Clears the flag that refreshImageGrid checks before starting an upload. The ring is
			 // left as it was.
			 uploadEntity.setUploading(false);
		} catch (Exception e) {}
	 }
}
