/*
 * Grid item-click listener for the image list: any tap only tells the list's adapter to redraw,
 * whatever item was tapped.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.widget.AdapterView;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ImageListView imageListView;
	
	ImageItemClickListener(ImageListView imageListView) {
		this.imageListView = imageListView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
		imageListView.imageAdapter.notifyDataSetChanged();		//更新DataSet
	}
};
