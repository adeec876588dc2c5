/*
 * Puts a loaded grid thumbnail into its view, but only when the view's tag still equals the source
 * path, which ImageGridAdapter sets right before each load.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import cn.fendedex.assistant.util.BitmapCache;

/**
 * 图片获取到后填充到控件中的回调函数
 */
final class GridImageCallback implements BitmapCache.OnImageLoadedListener {
	final ImageGridAdapter owner;
	
	GridImageCallback(ImageGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onImageLoaded(ImageView imageView, Bitmap bitmap,
			Object... params) {
		if (imageView == null || bitmap == null) {
			Log.e(owner.logTag, "callback, bmp null");
			return;
        }
		// params[0] is expected to be the source path handed to loadImage; a recycled cell with a
		// different tag gets nothing.
		String sourcePath = (String) params[0];
		if (sourcePath != null && sourcePath.equals((String) imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
		else {
			Log.e(owner.logTag, "callback, bmp not match");
        }
	}
}
