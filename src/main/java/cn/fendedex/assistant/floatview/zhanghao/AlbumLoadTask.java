/*
 * Runnable that appends the loader's image buckets to the album view's list, then posts message 0
 * to loadHandler so the list can refresh.
 */
package cn.fendedex.assistant.floatview.zhanghao;

/**
 * 在后台读出相册列表，读完通知 loadHandler 刷新
 */
final class AlbumLoadTask implements Runnable {
    final FvAlbumListView albumView;

    AlbumLoadTask(FvAlbumListView view) {
        albumView = view;
    }

    @Override
    public final void run() {
        albumView.imageBuckets.addAll(albumView.imageLoader.getImageBuckets());
        albumView.loadHandler.sendEmptyMessage(0);
    }
}
