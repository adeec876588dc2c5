/*
 * Album-button listener for the choose-way view: it opens the album list view and passes along the
 * handler the choose-way view received.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
	final ImageChooseWayView chooseWayView;
	
	PhotoClickListener(ImageChooseWayView chooseWayView) {
		this.chooseWayView = chooseWayView;
	}
	
	@Override
	public void onClick(View v) {
		FvAlbumListView albumListView = new FvAlbumListView(chooseWayView.getContext(), chooseWayView.handler);
		chooseWayView.openView(albumListView);
	}
	
};
