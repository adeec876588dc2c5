/*
 * Pager adapter that shows one zoomable PhotoView per image URL. For each position it inflates a
 * page layout and loads the image through AQuery, with a progress bar and a default product
 * picture as fallback. photoViews keeps the views by position, so callers can rescale a given
 * page. When a position is built again, the old view at that index is taken out and its bitmap
 * recycled. destroyItem only detaches the page from the container and leaves photoViews as it is.
 */
package cn.fendedex.assistant.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.widget.library.PhotoView;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePageAdapter extends  PagerAdapter {
	private List<String> imageUrls;
	private List<PhotoView> photoViews = new ArrayList<PhotoView>();
	private LayoutInflater inflater;
	private Context context;
	private PhotoView currentPhotoView;
	
	private boolean infiniteLoop;
	
	public ImagePageAdapter(Context context, List<String> imageUrls) {
		this.imageUrls = imageUrls;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does nothing when position is at or beyond the number of views created so far.
	 */
	public final void scalePhotoAt(int position, int sca) {
		if (photoViews.size() > 0) {
			if (position < photoViews.size()) {
				photoViews.get(position).updateScale(sca);
			}
		}

	}

	public final void zoomPhotoAt(int position, int zoom) {
		if (photoViews.size() > 0) {
			if (position < photoViews.size()) {
				photoViews.get(position).updateScale(zoom);
			}
		}
	}

	@Override
	public int getCount() {
		// infiniteLoop is never assigned in this class, so it stays false and the count equals the
		// number of URLs.
		return infiniteLoop ? Integer.MAX_VALUE : imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View imageLayout = inflater.inflate(R.layout.goods_info_images_view, null);
		currentPhotoView = (PhotoView) imageLayout.findViewById(R.id.image_view);

		// 回收该位置上旧视图的位图
		if (photoViews.size() > position) {

			// Exceptions here, such as a drawable that is not a BitmapDrawable, are swallowed so
			// that page creation continues.
			try {
				ImageView photo = photoViews.get(position);
				photoViews.remove(position);
				BitmapDrawable bitd = ((BitmapDrawable) photo.getDrawable());
				if (bitd != null) {
					Bitmap bitmap = bitd.getBitmap();
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			} catch (Exception e) {

			}
		}

		// add(index, element) needs position no greater than the list size; this holds when pages
		// are created in order from 0.
		photoViews.add(position, currentPhotoView);

		// setCacheDir sets AQuery's cache folder for the whole process, not just this adapter,
		// before each load.
		File cacheDir = new File(Environment.getExternalStorageDirectory(),AppHelper.goodsCacheDir);
		AQUtility.setCacheDir(cacheDir);
		AQuery aq = new AQuery(imageLayout);
		// Arguments: no memory cache, file cache on, no target width, and default_product as the
		// fallback image.
		aq.id(R.id.image_view).progress(R.id.progress_bar).image(imageUrls.get(position), false, true, 0, R.drawable.default_product);

		container.addView(imageLayout);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
