/*
 * Add-button listener for the step-one form. It rebuilds loadedPaths from the form's current
 * images, appends them to pendingPaths, then opens a picker that reports to the form's handler.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.DeviceInfo;

/**
 * 	选择图片
 */
final class PickImageClickListener implements View.OnClickListener {
	final GoodsPublishStepOneView publishView;
	
	PickImageClickListener(GoodsPublishStepOneView publishView) {
		this.publishView = publishView;
	}
	
	@Override
	public void onClick(View view) {
		// loadedPaths is replaced with the source paths of the shown images, which
		// refreshImageGrid later compares against to find kept images.
		BitmapCompressor.loadedPaths.clear();
		//加入当前已加载的图片
		for (int i = 0; i < publishView.imageEntities.size(); i++) {
			BitmapCompressor.loadedPaths.add(publishView.imageEntities.get(i).getSourcePath());
		}
		// pendingPaths is appended to, not cleared, so the picker's count starts at the images
		// already in the form.
		BitmapCompressor.pendingPaths.addAll(BitmapCompressor.loadedPaths);		//载入文件选择器中
		
		// Rooted devices get the choice between taking a photo and picking an image. Other devices
		// go straight to the album list.
		if (DeviceInfo.isRooted()) {		//若Root，则显示选图方式，拍照或文件选择
			ImageChooseWayView chooseWayView = new ImageChooseWayView(publishView.getContext(), publishView.handler);
			publishView.openView(chooseWayView);
		} else {
			FvAlbumListView albumListView = new FvAlbumListView(publishView.getContext(), publishView.handler);
			publishView.openView(albumListView);
		}
	}
	
};
