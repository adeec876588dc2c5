/*
 * Delete-button listener for one uploaded image in the step-one form: it removes that image's
 * entity from the form's list and its item view from the grid.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

import cn.fendedex.assistant.entity.ImageUploadEntity;

/**
 * 	删除图片
 */
final class DeleteImageClickListener implements View.OnClickListener {
	final GoodsPublishStepOneView publishView;
	private final ImageUploadEntity imageEntity;
	private final View imageItemView;
	
	DeleteImageClickListener(GoodsPublishStepOneView publishView, ImageUploadEntity imageEntity,  View imageItemView) {
		this.publishView = publishView;
		this.imageEntity = imageEntity;
		this.imageItemView = imageItemView;
	}
	
	@Override
	public void onClick(View deleteButton) {
		// A grid holding five images has no add button, because refreshImageGrid adds one only
		// below five; so the button is appended before the count drops to four.
		if (publishView.imageEntities.size() == 5) {
			publishView.addPickImageButton();
		 }
		publishView.imageEntities.remove(imageEntity);
		publishView.imageGridLayout.removeView(imageItemView);
	}
};
