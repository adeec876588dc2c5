/*
 * Back-button listener for the choose-way view: it empties the shared
 * BitmapCompressor.pendingPaths list before closing the view, so the picked paths are dropped.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

import cn.fendedex.assistant.util.BitmapCompressor;

final class CloseChooseWayClickListener implements View.OnClickListener {
	final ImageChooseWayView chooseWayView;
	
	CloseChooseWayClickListener(ImageChooseWayView chooseWayView) {
		this.chooseWayView = chooseWayView;
	}

	@Override
	public void onClick(View v) {
		BitmapCompressor.pendingPaths.clear();
		chooseWayView.close();
	}
	
};
