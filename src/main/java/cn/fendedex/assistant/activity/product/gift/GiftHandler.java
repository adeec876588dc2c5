/*
 * Receives the gift pages that GiftsLoaderThread posts, with the load type (11 or 12) as what and
 * the JSONArray as obj, or null on failure. A page is stored in giftJson and handed to bindGifts.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;

final class GiftHandler extends Handler {
	GiftHandler(GiftPackageFragment fragment) {
		this.fragment = fragment;
	}

	final GiftPackageFragment fragment;

	@Override
	public void handleMessage(Message msg) {
		// The progress bar hides on failure and on success alike.
		fragment.progressBar.setVisibility(View.GONE);
		if (msg.obj == null) {
			fragment.pullRefreshGrid.onRefreshComplete();
			cn.fendedex.assistant.AppHelper.showToast("获取礼包数据失败");
			return;
		}
		fragment.giftJson = (JSONArray) msg.obj;
		if (msg.what == 11) {
			// page 1 is shown: the next load is page 2 however many reloads ran
			GiftPackageFragment.resetPage(fragment);
		}
		GiftPackageFragment.bindGifts(fragment, msg.what);
	}
}
