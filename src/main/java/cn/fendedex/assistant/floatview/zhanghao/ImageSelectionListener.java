/*
 * Selection listener for the image grid adapter: after each change it writes the size of the
 * shared pendingPaths list into the list view's count label.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import cn.fendedex.assistant.activity.product.account.shelve.ImageGridAdapter;
import cn.fendedex.assistant.util.BitmapCompressor;

/**
 * 	图片选择发生改变
 */
final class ImageSelectionListener implements ImageGridAdapter.OnSelectionChangeListener {
	final ImageListView imageListView;
	
	ImageSelectionListener(ImageListView imageListView) {
		this.imageListView = imageListView;
	}

	@Override
	public void onSelectionChanged() {
		imageListView.imageCountView.setText(String.valueOf(BitmapCompressor.pendingPaths.size()));
	}
};
