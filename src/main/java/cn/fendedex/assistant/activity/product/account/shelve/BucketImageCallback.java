/*
 * Puts a loaded album thumbnail into its view, but only when the view's tag still equals the
 * source path, which ImageBucketAdapter sets right before each load.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import cn.fendedex.assistant.util.BitmapCache;

/**
 * 图片加载结束后的回调操作
 */
final class BucketImageCallback implements BitmapCache.OnImageLoadedListener {
	final ImageBucketAdapter owner;
	
	BucketImageCallback(ImageBucketAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onImageLoaded(ImageView imageView, Bitmap bitmap,
			Object... params) {
		if (imageView == null || bitmap == null) {
			Log.e(owner.logTag, "callback, bmp null");
			return;
        }
		String sourcePath = (String) params[0];
		// A recycled row may have been retagged for another album, so a stale bitmap is logged and
		// dropped.
		if (sourcePath != null && sourcePath.equals((String) imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
		else {
			Log.e(owner.logTag, "callback, bmp not match");
        }
	}
}
