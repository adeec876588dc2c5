/*
 * Handles the button of a GiftAdapter row. For a type 6 gift it opens the gift's url in a web page
 * titled with its source, or shows a toast when the url is blank. For every other type it opens
 * GiftPackageDetailActivity with the gift id, the adapter's packageName and gameName, and fvTyle
 * 1.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.entity.Gift;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.UiLoader;

final class GiftItemClickListener implements
		View.OnClickListener {
	GiftItemClickListener(GiftAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final GiftAdapter adapter;
	private final int position;

	@Override
	public void onClick(View v) {

		// Guards the position before the list lookup.
		if ((position < 0) || (position > adapter.gifts.size())) {
			return;
		}
		Gift gift = adapter.gifts.get(position);

		if (gift.getType() == 6) {
			if (StringUtils.isBlank(gift.getUrl()))
				cn.fendedex.assistant.AppHelper.showToast("");
			else {
				// The cast requires the adapter to have been built with an Activity as its
				// context.
				UiLoader.openWebPage((Activity) adapter.context, gift.getUrl(),
						gift.getSource());
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("", gift.getId());
			bundle.putString("packageName", adapter.packageName);
			bundle.putString("gameName", adapter.gameName);
			bundle.putInt("fvTyle", 1);
			AppHelper.startActivityClearTopWithExtras(
					adapter.context, GiftPackageDetailActivity.class, bundle);
		}

	}
}
