/*
 * Click listener that closes the gallery screen by finishing its activity, with no other cleanup.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;

final class GalleryCloseListener implements View.OnClickListener {

	final GalleryActivity activity;

	GalleryCloseListener(GalleryActivity activity) {
		this.activity =activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
	
}
