/*
 * Click handler for the detail page's claim button. It recomputes the gift's status on every click
 * and stores it in remainingStatus, which GiftClaimThread later reads to choose between a normal
 * claim and a tao.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.view.View;

import cn.fendedex.assistant.floatview.adapter.GiftInfo;

final class GetButtonClickListener implements View.OnClickListener {
	GetButtonClickListener(GiftPackageDetailActivity activity, GiftInfo info) {
		this.activity = activity;
		this.info = info;
	}

	final GiftPackageDetailActivity activity;
	private final GiftInfo info;

	@Override
	public void onClick(View v) {
		activity.remainingStatus = info.computeStatus();
		switch (activity.remainingStatus) {
		case 1: // 正在进行: claim a code
		case 4: // 免费淘号
			activity.loading("正在领取");
			GiftPackageDetailActivity.claimGift(activity, info.getId());
			break;
		case 2: // 即将进行: remind before it opens
			GiftPackageDetailActivity.remindGift(activity, info.getId());
			break;
		case 3:
			activity.showToast("礼包已被抢光");
			break;
		case 5:
			activity.showToast("已设置开抢提醒");
			break;
		// Any other status, including 0 and 6, ends up here.
		default:
			activity.showToast("礼包领取已结束");
			break;
		}
	}
}
