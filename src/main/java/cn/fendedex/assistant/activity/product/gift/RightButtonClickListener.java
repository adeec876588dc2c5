/*
 * Share action for the gift detail page. It builds a share link from type 2 and the gift id, then
 * passes it to ShareUtils.share with a text naming productName, the gift title and the image.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.view.View;

import cn.fendedex.assistant.util.ShareUtils;

final class RightButtonClickListener implements View.OnClickListener {
	RightButtonClickListener(GiftPackageDetailActivity activity) {
		this.activity = activity;
	}

	final GiftPackageDetailActivity activity;

	// share the gift once its detail is shown
	@Override
	public void onClick(View v) {
		// detailJson stays null until FetchDetailThread stores a loaded detail, so clicks before
		// that do nothing.
		if (activity.detailJson == null) {
			return;
		}
		String url = ShareUtils.getShareUrl(2, String.valueOf(activity.giftId));
		ShareUtils.share(activity, url, "示例商城的" + activity.productName + "免费领取中，玩游戏的朋友们快来领吧！",
				activity.giftTitle, activity.imageUrl);
	}
}
