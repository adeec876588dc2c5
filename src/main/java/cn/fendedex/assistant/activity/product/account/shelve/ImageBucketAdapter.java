/*
 * Lists photo albums, showing each album's name, its count and the first image of its list as a
 * thumbnail. Rows are recycled through a holder kept in the view tag. Thumbnails are loaded by
 * this adapter's own BitmapCache and delivered through BucketImageCallback, which checks the
 * view's tag so a recycled row does not show another album's picture.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.ImageBucket;
import cn.fendedex.assistant.util.BitmapCache;

import java.util.List;

/**
 * 相册列表的适配器
 */
public final class ImageBucketAdapter extends BaseAdapter {
	final String logTag = getClass().getSimpleName();
	
	Context context;
	List<ImageBucket> buckets;
	BitmapCache imageCache;
	
	BitmapCache.OnImageLoadedListener callback = new BucketImageCallback(this);
	
	public ImageBucketAdapter(Context context, List<ImageBucket> buckets) {
		this.context = context;
		this.buckets = buckets;
		imageCache = new BitmapCache();
	}

	@Override
	public int getCount() {
		// A null album list is treated as empty.
		return (buckets == null) ? 0 : buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	final class BucketViewHolder {
		private ImageView thumbnail;// 相册中的第一张图片
		private TextView name;// 相册名称
		private TextView count;// 相册中的图片总数
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketViewHolder holder;
		
		// A holder is created only when there is no view to reuse; reused views carry their holder
		// in the tag.
		if (convertView == null) {
			holder = new BucketViewHolder();
			convertView = View.inflate(context, R.layout.item_image_bucket, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		}
		else {
			holder = (BucketViewHolder) convertView.getTag();
		}

		ImageBucket item = buckets.get(position);
		holder.count.setText(item.count + "");
		holder.name.setText(item.bucketName);
		
		if (item.imageList != null && item.imageList.size() > 0) {
			// 加载相册的第一张图片
			String thumbPath = item.imageList.get(0).thumbnailPath;
			String sourcePath = item.imageList.get(0).imagePath;
			
			// The tag must be set before loadImage so that the callback has a path to compare
			// against.
			holder.thumbnail.setTag(sourcePath);
			imageCache.loadImage(holder.thumbnail, thumbPath, sourcePath, callback);
		}
		else {
			// Clears any bitmap a reused row may still show from another album.
			holder.thumbnail.setImageBitmap(null);
			Log.e(logTag, "no images in bucket " + item.bucketName);
		}
		return convertView;
	}
}
