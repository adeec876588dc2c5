/*
 * Delivers a finished image load: the loading thread posts this runnable through the cache's
 * handler, and run hands the listener the view, the URL and the bitmap the thread holds at that
 * moment.
 */
package cn.fendedex.assistant.util;

import android.widget.ImageView;

final class BitmapDisplayTask implements Runnable {
    final BitmapLoadThread task;
    private final BitmapCache.OnImageLoadedListener listener;
    private final ImageView view;
    private final String url;

    BitmapDisplayTask(final BitmapLoadThread bitmapLoadThread, final BitmapCache.OnImageLoadedListener onImageLoadedListener, final ImageView imageView, final String imageUrl) {
        task = bitmapLoadThread;
        listener = onImageLoadedListener;
        view = imageView;
        url = imageUrl;
    }

    public final void run() {
        listener.onImageLoaded(view, task.bitmap, url);
    }
}
