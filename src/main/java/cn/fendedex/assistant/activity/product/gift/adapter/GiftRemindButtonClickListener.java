/*
 * Acts on a reminder row's button according to the time status captured at bind time. Status 0
 * shows the loading dialog and fetches the code on a new thread. Status 1 opens
 * GiftPackageDetailActivity for the gift. Status 2 cancels the reminder and removes the row when
 * cancelling succeeds. Any other status does nothing.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import android.os.Bundle;
import android.view.View;

import cn.fendedex.assistant.activity.product.gift.GiftPackageDetailActivity;
import cn.fendedex.assistant.service.GiftReminder;
import cn.fendedex.assistant.util.AppHelper;

final class GiftRemindButtonClickListener implements
		View.OnClickListener {
	GiftRemindButtonClickListener(GiftRemindAdapter adapter, int status,
			int position) {
		this.adapter = adapter;
		this.action = status;
		this.position = position;
	}

	final GiftRemindAdapter adapter;
	private final int action;
	private final int position;

	@Override
	public void onClick(View arg0) {
		if (this.action == 0) {
			adapter.loadingDialog.showWithTip("");

			// The fetch runs on its own thread, and its result comes back through adapter.handler,
			// which also closes the dialog shown above.
			new Thread(new GiftCodeFetchRunnable(adapter, adapter.items.get(position).getId(), position)).start();

		} else if (this.action == 1) {
			Bundle bundle = new Bundle();
			bundle.putInt("", adapter.items.get(position).getId());
			bundle.putString("packageName", "");
			bundle.putString("gameName", "");
			bundle.putInt("fvTyle", 1);
			AppHelper.startActivityClearTopWithExtras(
					adapter.context, GiftPackageDetailActivity.class, bundle);
		} else if (this.action == 2) {
			boolean isOk = GiftReminder.cancelReminder(adapter.items
					.get(position).getId());
			if (isOk) {
				cn.fendedex.assistant.AppHelper.showToast("");
				// Here the row is removed directly on the click's thread, while status 0 removes
				// it through the handler.
				adapter.items.remove(position);
				adapter.notifyDataSetChanged();
			} else {
				cn.fendedex.assistant.AppHelper.showToast("");
			}
		}
	}
}
