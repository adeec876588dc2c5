/*
 * Loads one image on its own thread. It decodes from a file or through
 * BitmapCache.decodeSampledBitmap, and substitutes AlbumActivity.defaultBitmap when nothing
 * decodes. It stores the result in the cache under its key and, if a listener was given, posts a
 * BitmapDisplayTask through the cache's handler. The bitmap field is package-visible so that task
 * can read it.
 */
package cn.fendedex.assistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.fendedex.assistant.activity.product.account.AlbumActivity;

final class BitmapLoadThread extends Thread {
    Bitmap bitmap;
    final BitmapCache cache;
    private final BitmapCache.OnImageLoadedListener callback;
    private final String cacheKey;
    private final boolean fromFile;
    private final String filePath;
    private final String imageUrl;
    private final ImageView target;

    BitmapLoadThread(final BitmapCache bitmapCache, boolean loadFromFile,final String path, final String url, final String key, final BitmapCache.OnImageLoadedListener onImageLoadedListener, final ImageView imageView) {
        cache = bitmapCache;
        fromFile = loadFromFile;
        filePath = path;
        imageUrl = url;
        cacheKey = key;
        callback = onImageLoadedListener;
        target = imageView;
    }

    public final void run() {
    	// for bitmap decode error
    	try {
	        if (fromFile) {
	        	bitmap = BitmapFactory.decodeFile(filePath);
	            // When the file does not decode, imageUrl is tried through the sampled decoder
	            // instead.
	            if (bitmap == null) {
	            	bitmap = BitmapCache.decodeSampledBitmap(imageUrl);
	            }
	        }
	        else {
	        	bitmap = BitmapCache.decodeSampledBitmap(imageUrl);
	        }
    	} catch (Exception e) {
    		// decode failures fall back to the default bitmap below
    	}
        
        if (bitmap == null) {
        	bitmap = AlbumActivity.defaultBitmap;
        }
        
        // Caching happens before the post, so the bitmap is already in the cache by the time the
        // listener runs.
        cache.cacheBitmap(cacheKey, bitmap);
        if (callback != null)
            cache.handler.post(new BitmapDisplayTask(this, callback,
                    target, imageUrl));
    }
}
