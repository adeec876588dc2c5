/*
 * Fires on a java.util.Timer thread and hands the work to the UI thread, where
 * GoodsRefreshRunnable starts the owner grid's refresh.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import java.util.TimerTask;

final class GoodsRefreshTimerTask extends TimerTask{

	final GoodsFragment owner;

	GoodsRefreshTimerTask(GoodsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		owner.getActivity().runOnUiThread(new GoodsRefreshRunnable(this));
	}
}
