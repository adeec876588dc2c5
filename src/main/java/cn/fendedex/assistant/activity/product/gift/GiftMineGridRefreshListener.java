package cn.fendedex.assistant.activity.product.gift;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GiftMineGridRefreshListener
		implements
		PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
	GiftMineGridRefreshListener(GiftPackageMineActivity activity) {
		this.activity = activity;
	}

	final GiftPackageMineActivity activity;

	// pull down: reload reminders from the start
	@Override
	public void onPullDownToRefresh() {
		activity.remindList.clear();
		activity.remindLastId = 0;
		activity.loadRemindList();
	}

	// pull up: load the reminders after the last shown one
	@Override
	public void onPullUpToRefresh() {
		activity.remindLastId = activity.remindList
				.get(activity.remindList.size() - 1).getId();
		activity.loadRemindList();
	}

}
