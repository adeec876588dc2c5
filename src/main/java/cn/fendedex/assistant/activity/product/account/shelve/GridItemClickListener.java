/*
 * Toggles one grid picture's selection when it is tapped, keeping the item's flag, the check icon
 * and the shared static BitmapCompressor.pendingPaths list in step. Selection is capped at five
 * pending paths, and a tap beyond that only sends message 0 to the adapter's handler. Either way,
 * the adapter's selection listener is told afterwards if one is set.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.os.Message;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.ImageItem;
import cn.fendedex.assistant.util.BitmapCompressor;

/**
 * 查看相册中某个具体图片的点击监听器
 */
final class GridItemClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	private final int position;
	private final ImageItem item;
	private final ImageGridAdapter.GridViewHolder holder;
	
	GridItemClickListener(ImageGridAdapter adapter, int position, 
			ImageItem item, ImageGridAdapter.GridViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	public final void onClick(View v) {
		String path = adapter.imageItems.get(position).imagePath;
		if (item.isSelected) {// 之前为选中状态，取消选中
			item.isSelected = false;
			holder.checkIcon.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
			for (int i = 0; i < BitmapCompressor.pendingPaths.size(); i++) {
				if (BitmapCompressor.pendingPaths.get(i).equals(item.imagePath)) {
					BitmapCompressor.pendingPaths.remove(i);
				}
			}
		}
		else {// 之前为未选中状态，选中
			// Size 4 still admits a fifth path; at size 5 nothing changes except the handler
			// message.
			if (BitmapCompressor.pendingPaths.size() < 5) {
				item.isSelected = true;
				holder.checkIcon.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
				BitmapCompressor.pendingPaths.add(path);
			}
			else {
				Message.obtain(adapter.handler, 0).sendToTarget();
			}
		}
		
		if (adapter.selectionListener != null) {
			adapter.selectionListener.onSelectionChanged();
		}
	}
}
