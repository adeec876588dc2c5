/*
 * Handles messages on the image list view's thread. Message 0 shows a five-image limit toast.
 * Message 1, sent by ImageCompressTask when compression is done, ends the flow.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ImageListHandler extends Handler {
	final ImageListView imageListView;
	
	ImageListHandler(ImageListView imageListView) {
		this.imageListView = imageListView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:		//显示最多五张提示
				Toast.makeText(imageListView.getContext(), "最多5张", 400).show();
				break;
			case 1:
				// Hides the loading indicator, closes the list and its parent view, then sends
				// message 0 to callbackHandler. For the step-one form that message refreshes its
				// image grid.
				ImageListView.hideLoading();
				imageListView.close();
				imageListView.parentView.close();
				imageListView.callbackHandler.sendEmptyMessage(0);	//刷新列表
				break;
		}
	}
};
