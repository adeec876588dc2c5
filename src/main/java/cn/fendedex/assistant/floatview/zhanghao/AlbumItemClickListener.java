/*
 * Item click listener for the album list. It opens an ImageListView for the tapped bucket's images
 * and passes along the album view's handler.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.widget.AdapterView;

/**
 * 打开点中的相册的图片列表；选完的结果交给发布表单的 handler
 */
final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final FvAlbumListView albumView;

    AlbumItemClickListener(FvAlbumListView view) {
        albumView = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position indexes imageBuckets directly, so the list order must match the adapter's
        // order.
        albumView.openView(new ImageListView(albumView.getContext(),
                albumView.imageBuckets.get(position).imageList, albumView.handler));
    }
}
