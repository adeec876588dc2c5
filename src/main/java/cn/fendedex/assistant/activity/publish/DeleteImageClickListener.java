package cn.fendedex.assistant.activity.publish;

import android.view.View;

import cn.fendedex.assistant.entity.ImageUploadEntity;
import cn.fendedex.assistant.util.BitmapCompressor;

/**
 * Removes one image from the modify form: its tile, its entry and its loaded path (so onResume
 * does not bring it back). At five images the pick tile was absent and comes back.
 */
final class DeleteImageClickListener implements View.OnClickListener {
	final GoodsModifyActivity activity;
	private final ImageUploadEntity imageEntity;
	private final View itemView;

	DeleteImageClickListener(GoodsModifyActivity activity, ImageUploadEntity imageEntity, View itemView) {
		this.activity = activity;
		this.imageEntity = imageEntity;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		if (activity.uploadImages.size() == 5) {
			activity.addPickImageButton();
		}
		activity.uploadImages.remove(imageEntity);
		BitmapCompressor.loadedPaths.remove(imageEntity.getSourcePath());
		activity.gridLayout.removeView(itemView);
		activity.uploadImageSumView.setText("上传游戏截图（" + activity.uploadImages.size() + "/5）");
	}
}
