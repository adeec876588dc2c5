/*
 * Keeps decoded bitmaps in a memory cache keyed by local path or URL and puts them into
 * ImageViews. loadImage serves a cached bitmap at once and tells the optional listener. Otherwise
 * it clears the view and starts a BitmapLoadThread that is given this instance, the view and both
 * paths. cacheBitmap stores a bitmap under a key. decodeSampledBitmap reads a file twice, first
 * for its size and then at a power-of-two sample size.
 */
package cn.fendedex.assistant.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache extends Activity {

	/**
	 * The third argument true makes the map access-ordered, and the wrapper synchronizes each
	 * call. Values are soft references, so the collector may clear a bitmap while its key stays.
	 */
	private Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(
			20, 1.5f, true));

	public Handler handler = new Handler();

	public final String tag = getClass().getSimpleName();

	/**
	 * 
	 * @param iv
	 * @param localPath
	 * @param url
	 * @param listener
	 */
	public final void loadImage(ImageView iv, String localPath, String url,
			OnImageLoadedListener listener) {

		String path;
		boolean isLocalPath;

		if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(url)) {
			Log.e(tag, "no paths pass in");
			return;
		}

		// A local path wins over the URL when both are given, and the chosen string becomes the
		// cache key.
		if (!TextUtils.isEmpty(localPath)) {
			path = localPath;
			isLocalPath = true;
		} else if (!TextUtils.isEmpty(url)) {
			path = url;
			isLocalPath = false;
		} else {
			return;
		}

		if (cache.containsKey(path)) {
			// The soft reference may already be cleared; a null bitmap falls through to a reload.
			Bitmap bitmap = cache.get(path).get();

			if (bitmap != null) {
				if (listener != null) {
					listener.onImageLoaded(iv, bitmap, url);
				}
				iv.setImageBitmap(bitmap);
				return;
			}

		}

		// Clears any earlier image so the view shows nothing while the thread loads.
		iv.setImageBitmap(null);

		new BitmapLoadThread(this, isLocalPath, localPath, url, path, listener,
				iv).start();

	}

	public final void cacheBitmap(String key, Bitmap value) {
		if (!TextUtils.isEmpty(key) && value != null) {
			cache.put(key, new SoftReference<Bitmap>(value));
		}
	}

	public interface OnImageLoadedListener {
		public void onImageLoaded(ImageView iv, Bitmap bitmap, Object... datas);
	}

	// 简单的缩放算法,可以做为参考
	public static Bitmap decodeSampledBitmap(String localPath)
			throws IOException {

		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(localPath)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		// The bounds-only pass fills outWidth and outHeight without allocating pixels. The stream
		// is reopened below because this pass consumed it.
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		int scale = 0;
		// Finds the smallest shift that brings both sides to 256 or less. A 1000x600 image gives
		// scale 2 (250x150), so inSampleSize becomes 4.
		while ((options.outWidth >> scale) > 256
				|| (options.outHeight >> scale) > 256) {
			scale++;
		}
		in = new BufferedInputStream(new FileInputStream(new File(localPath)));
		options.inSampleSize = (int) Math.pow(2.0d, scale);
		options.inJustDecodeBounds = false;
		Bitmap img = BitmapFactory.decodeStream(in, null, options);
		in.close();

		return img;
	}

}
