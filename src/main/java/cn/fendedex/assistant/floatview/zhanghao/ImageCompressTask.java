package cn.fendedex.assistant.floatview.zhanghao;

import android.graphics.Bitmap;

import java.io.File;

import cn.fendedex.assistant.util.BitmapCompressor;
import cn.fendedex.assistant.util.ImageCacheUtil;

/**
 *	压缩选择的图片
 */
final class ImageCompressTask implements Runnable {
	final ImageListView imageListView;
	
	ImageCompressTask(ImageListView imageListView) {
		this.imageListView = imageListView;
	}
	
	@Override
	public void run() {	
		// Rebuilds loadedPaths from scratch. Each pending file is decoded and saved under its index
		// and file name, and files that fail to decode are dropped.
		BitmapCompressor.loadedPaths.clear();
		for (int i = 0; i < BitmapCompressor.pendingPaths.size(); i++) {
			Bitmap bitmap = BitmapCompressor.decodeSampledBitmap(BitmapCompressor.pendingPaths.get(i));
			String path;
			if (bitmap != null) {
				path = ImageCacheUtil.saveBitmap(bitmap, i + "_" + new File(BitmapCompressor.pendingPaths.get(i)).getName());
				BitmapCompressor.loadedPaths.add(path);
			}
		}
		// Emptied before message 1, so the next picker session starts with nothing pending.
		BitmapCompressor.pendingPaths.clear();
		imageListView.handler.sendEmptyMessage(1);
	}
};
