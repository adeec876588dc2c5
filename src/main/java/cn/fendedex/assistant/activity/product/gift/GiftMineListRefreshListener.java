package cn.fendedex.assistant.activity.product.gift;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GiftMineListRefreshListener implements
		PullToRefreshBase.OnRefreshListener2 {
	GiftMineListRefreshListener(GiftPackageMineActivity activity) {
		this.activity = activity;
	}

	final GiftPackageMineActivity activity;

	// pull down: reload gift codes from the start
	@Override
	public void onPullDownToRefresh() {
		activity.giftCodeList.clear();
		activity.giftCodeLastId = 0;

		activity.loadGiftCodeList(activity.giftCodeLastId);
	}

	// pull up: load the gift codes after the last shown one
	@Override
	public void onPullUpToRefresh() {
		activity.giftCodeLastId = activity.giftCodeList
				.get(activity.giftCodeList.size() - 1).getId();
		activity.loadGiftCodeList(activity.giftCodeLastId);

	}

}
