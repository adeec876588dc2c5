/*
 * Forwards a tap on the failed-load row to the adapter's RetryListener, which must be set.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	
	final HomeListAdapter adapter;
	
	RetryClickListener(HomeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		adapter.retryCallback.onRetry();
	}
}
