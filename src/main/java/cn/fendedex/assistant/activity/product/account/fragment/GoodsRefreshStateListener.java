package cn.fendedex.assistant.activity.product.account.fragment;

import android.view.View;
import android.widget.Adapter;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GoodsRefreshStateListener implements PullToRefreshBase.f {

	final GoodsFragment owner;

	GoodsRefreshStateListener(GoodsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void a() {
		Adapter adapter = owner.gridView.getAdapter();
		if (owner.pullRefreshView.h() == PullToRefreshBase.b_2.PULL_FROM_START && adapter != null && !adapter.isEmpty()) {
			owner.topHintView.setVisibility(View.VISIBLE);
		} else {
			owner.topHintView.setVisibility(View.GONE);
		}
	}
}
