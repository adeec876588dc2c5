/*
 * Adds 90 degrees to the info screen's shared rotation and passes it with currentPage to the
 * adapter's zoomPhotoAt; from 0, two taps give 180.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;

final class GoodsNextClickListener implements View.OnClickListener {

	final GoodsInfoActivity activity;

	GoodsNextClickListener(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.rotation = activity.rotation + 90;
		activity.pageAdapter.zoomPhotoAt(activity.currentPage, activity
				.rotation);
	}

}
