package cn.fendedex.assistant.activity.publish;

import android.view.View;

import cn.fendedex.assistant.entity.ImageUploadEntity;
import cn.fendedex.assistant.util.BitmapCompressor;

/**
 * Removes one image from the publish form: its tile, its entry and its loaded path (so onResume
 * does not bring it back). At five images the add tile was absent and comes back.
 */
final class ImageDeleteListener implements View.OnClickListener {
	final GoodsPublishActivity activity;
	private final ImageUploadEntity imageEntity;
	private final View itemView;

	ImageDeleteListener(GoodsPublishActivity activity, ImageUploadEntity imageEntity, View itemView) {
		this.activity = activity;
		this.imageEntity = imageEntity;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View view) {
		if (activity.uploadImages.size() == 5) {
			activity.addAddImageButton();
		}
		activity.uploadImages.remove(imageEntity);
		BitmapCompressor.loadedPaths.remove(imageEntity.getSourcePath());
		activity.imageGridLayout.removeView(itemView);
	}
}
