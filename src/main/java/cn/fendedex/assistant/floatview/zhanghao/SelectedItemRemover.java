/*
 * Removes one picked image. A tap takes its item layout out of the camera view's selected-images
 * row and drops its key from the shared pending paths, so the row and the pending selection stay
 * in step.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.util.BitmapCompressor;

/**
 * 已选图片删除按钮监听器
 *
 */
final class SelectedItemRemover implements android.view.View.OnClickListener {

	SelectedItemRemover(
			CameraView cameraView,
			RelativeLayout itemLayout,
			String tagKey) {

		holder = cameraView;
		this.itemLayout = itemLayout;
		this.tagKey = tagKey;
	}
	final CameraView holder;
	private final RelativeLayout itemLayout;
	private final String tagKey;
	
	@Override
	public void onClick(View v) {

		holder.selectedImagesLayout.removeView(itemLayout);
		BitmapCompressor.pendingPaths.remove(tagKey);
	}
}
