/*
 * Camera-button listener for the choose-way view: it opens CameraView with the handler the
 * choose-way view was given.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

final class ShotClickListener implements View.OnClickListener {
	final ImageChooseWayView chooseWayView;
	
	ShotClickListener(ImageChooseWayView chooseWayView) {
		this.chooseWayView = chooseWayView;
	}
	
	@Override
	public void onClick(View v) {
		CameraView cameraView = new CameraView(chooseWayView.getContext(), chooseWayView.handler);
		chooseWayView.openView(cameraView);
	}
	
};
