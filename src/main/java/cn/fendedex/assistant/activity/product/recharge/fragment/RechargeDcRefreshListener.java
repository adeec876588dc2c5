package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.widget.ListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class RechargeDcRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final RechargeDcFragment fragment;

	RechargeDcRefreshListener(RechargeDcFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		RechargeDcFragment.access$1900(fragment);
		fragment.loadData();
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.loadData();
	}
}
