/*
 * Tracks the gallery's selected page by copying each newly selected index into
 * activity.currentIndex, which GalleryDeleteListener uses to choose the photo to remove.
 */
package cn.fendedex.assistant.activity.product.account;

import android.support.v4.view.ViewPager;

final class GalleryPageListener implements ViewPager.OnPageChangeListener {

	final GalleryActivity activity;

	GalleryPageListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged
	        (int arg0) {

	}

	@Override
	public final void onPageScrolled
	        (int arg0,float arg1, int arg2) {

	}

	@Override
	public final void onPageSelected
	        (int currentIndex) {
		activity.currentIndex = currentIndex;
	}

	

}
