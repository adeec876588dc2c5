/*
 * Subtracts 90 degrees from the shared rotation and passes it with currentPage to the adapter's
 * scalePhotoAt; from 0, two taps give -180.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;

final class GoodsPrevClickListener implements View.OnClickListener {

	final GoodsInfoActivity activity;

	GoodsPrevClickListener(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.rotation = activity.rotation - 90;
		activity.pageAdapter.scalePhotoAt(activity.currentPage, activity
				.rotation);
	}
	

}
