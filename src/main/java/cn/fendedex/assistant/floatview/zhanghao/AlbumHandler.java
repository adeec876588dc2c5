/*
 * Handles any message from a worker thread by hiding the album view's progress spinner and
 * refreshing its list adapter, whatever the message's what or obj.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AlbumHandler extends Handler {
	final FvAlbumListView albumView;
	
	AlbumHandler(FvAlbumListView albumView) {
		this.albumView = albumView;
	}
	
	@Override
	 public void handleMessage(Message msg) {
		super.handleMessage(msg);
		albumView.progressBar.setVisibility(View.GONE);	//隐藏显示圈
		albumView.albumAdapter.notifyDataSetChanged();		//刷新列表
	 }
};
