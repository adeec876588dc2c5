/*
 * Shows every picture of one album as a grid cell with a thumbnail and a check icon, and hands
 * taps to GridItemClickListener. Selection lives in two places, each ImageItem's isSelected flag
 * and the static BitmapCompressor.pendingPaths list, and binding a cell copies pending paths back
 * into the flag. Thumbnails come from this adapter's BitmapCache and arrive through
 * GridImageCallback, which only fills a view whose tag still matches. The handler passed in
 * receives the message sent when the selection limit is reached.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.ImageItem;
import cn.fendedex.assistant.util.BitmapCache;
import cn.fendedex.assistant.util.BitmapCompressor;

import java.util.List;

/**
 * 一个相册中所有图片列表的适配器
 */
public final class ImageGridAdapter extends BaseAdapter {
	final String logTag = getClass().getSimpleName();
	
	private Context context;
	private LayoutInflater inflater;
	List<ImageItem> imageItems;
	
	OnSelectionChangeListener selectionListener = null;// 选项（图片）选中发生改变后的回调函数
	private BitmapCache imageCache;
	BitmapCache.OnImageLoadedListener imageCallback = new GridImageCallback(this);
	
	/**
	 * Target of the message GridItemClickListener sends when a picture is tapped while five are
	 * already pending.
	 */
	Handler handler;
	
	/**
	 * 图片被选中发生改变时的回调函数
	 */
	public interface OnSelectionChangeListener {
		void onSelectionChanged();
	}
	
	public ImageGridAdapter(Context context, List<ImageItem> imageItems, Handler handler) {
		this.context = context;
		this.imageItems = imageItems;
		this.handler = handler;
		imageCache = new BitmapCache();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	final class GridViewHolder {
		private ImageView thumbnail;// 图片缩略图 
		ImageView checkIcon;// 选中标志图标
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.item_image_grid, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		}
		else {
			holder = (GridViewHolder) convertView.getTag();
		}
		
		ImageItem item = imageItems.get(position);
		
		// 更新已选择的图片的状态
		for (int i = 0; i < BitmapCompressor.pendingPaths.size(); i++) {
			// This loop can only raise the flag; clearing it is left to GridItemClickListener.
			if (BitmapCompressor.pendingPaths.get(i).equals(item.imagePath)) {
				item.isSelected = true;
			}
		}
		
		String thumbPath = item.thumbnailPath;
		String sourcePath = item.imagePath;
		
		// Tagging with the source path before loading lets GridImageCallback drop bitmaps meant
		// for a cell's earlier position.
		holder.thumbnail.setTag(item.imagePath);
		imageCache.loadImage(holder.thumbnail, thumbPath, sourcePath, imageCallback);
		
		// Both icon states are set explicitly because a recycled cell may still show the previous
		// item's icon.
		if (item.isSelected) {
			holder.checkIcon.setImageResource(R.drawable.friends_sends_pictures_select_icon_selected);
		}
		else {
			holder.checkIcon.setImageResource(R.drawable.friends_sends_pictures_select_icon_unselected);
		}
		
		// 图片点击事件
		holder.thumbnail.setOnClickListener(new GridItemClickListener(this, position, item, holder));
		return convertView;
	}
	
	public void setSelectionListener(OnSelectionChangeListener selectionListener) {
		this.selectionListener = selectionListener;
	}
}
