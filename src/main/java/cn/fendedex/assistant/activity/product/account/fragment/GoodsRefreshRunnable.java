/*
 * Runs on the UI thread for GoodsRefreshTimerTask and puts the owner's refresh grid into its
 * refreshing state.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

final class GoodsRefreshRunnable implements  Runnable {
	final GoodsRefreshTimerTask timerTask;

	GoodsRefreshRunnable(GoodsRefreshTimerTask task) {
		timerTask = task;
	}

	@Override
	public void run() {
		timerTask.owner.refreshGrid.setRefreshing();
	}
}
