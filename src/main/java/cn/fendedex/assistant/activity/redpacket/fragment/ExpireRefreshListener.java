/*
 * Drives paging for the expired list: a pull-down reloads from page 1, and a pull-up moves pageNo
 * forward and loads the next page.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.widget.ListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

/**
 * 加载页面事件监听
 *
 */
final class ExpireRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final RedPacketExpireFragment fragment;

	ExpireRefreshListener(RedPacketExpireFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		fragment.pageNo = 1;
		fragment.loadData();
	}

	@Override
	public final void onPullUpToRefresh() {
		// Incremented before the request; ExpireRequestCallback decrements it again if that load
		// fails.
		fragment.pageNo++;
		fragment.loadData();
	}
}
