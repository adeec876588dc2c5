/*
 * Opens GiftPackageDetailActivity for the GiftBean at a fixed position of a GiftCodeAdapter. The
 * bundle carries the bean's id, fixed packageName and gameName values, and fvTyle 1.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import android.os.Bundle;
import android.view.View;

import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.util.AppHelper;

final class GiftBeanDetailClickListener implements
		View.OnClickListener {
	GiftBeanDetailClickListener(GiftCodeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final GiftCodeAdapter adapter;
	private final int position;

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The position is captured at bind time, and the id is read from whatever item sits at
		// that index when the click happens.
		bundle.putInt("", adapter.items.get(position).getId());
		bundle.putString("packageName", "");
		bundle.putString("gameName", "");
		bundle.putInt("fvTyle", 1);
		AppHelper.startActivityClearTopWithExtras(
				adapter.context, GiftPackageDetailActivity.class, bundle);
	}
}
