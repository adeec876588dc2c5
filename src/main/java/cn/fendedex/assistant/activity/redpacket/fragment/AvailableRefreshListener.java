/*
 * Drives paging for the available red packets list: a pull down resets to page 1 and a pull up
 * moves on one page, and each then requests that page.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.widget.ListView;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class AvailableRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final RedPacketAvailableFragment fragment;
	AvailableRefreshListener(
			RedPacketAvailableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullDownToRefresh() {
		// Set before loadData, which reads pageNo into the request's start_no.
		fragment.pageNo = 1;
		fragment.loadData();
	}

	@Override
	public final void onPullUpToRefresh() {
		fragment.pageNo++;
		fragment.loadData();
	}


}
