/*
 * Removes the photo on screen from the gallery and from the shared loaded-path list. When only one
 * photo remains, it clears the list and closes the gallery.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;

import cn.fendedex.assistant.util.BitmapCompressor;

final class GalleryDeleteListener implements View.OnClickListener {

	final GalleryActivity activity;

	GalleryDeleteListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		if (activity.photoViews.size() == 1) {
			BitmapCompressor.loadedPaths.clear();
			activity.finish();
		} else {
			activity.viewPager.removeAllViews();
			// Both lists drop the entry at the same index, which keeps them aligned with each
			// other.
			BitmapCompressor.loadedPaths.remove(activity.currentIndex);
			activity.photoViews.remove(activity.currentIndex);
			activity.adapter.setViews(activity.photoViews);
			activity.adapter.notifyDataSetChanged();
		}
	}

}
