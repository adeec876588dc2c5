/*
 * Worker thread that fetches one gift's detail through GiftApi.getGiftDetail and reports to the
 * page's handler6. A non-null JSON is stored in detailJson before DETAIL_LOADED is sent, and null
 * sends DETAIL_FAILED.
 */
package cn.fendedex.assistant.activity.product.gift;

import cn.fendedex.assistant.controller.GiftApi;

import org.json.JSONObject;

final class FetchDetailThread extends Thread {
	FetchDetailThread(GiftPackageDetailActivity activity, int giftId) {
		super();
		this.activity = activity;
		this.giftId = giftId;
	}

	final GiftPackageDetailActivity activity;
	private final int giftId;

	@Override
	public void run() {
		JSONObject json = GiftApi.getGiftDetail(giftId);
		if (json != null) {
			activity.detailJson = json;
			activity.handler6.sendEmptyMessage(DetailHandler.DETAIL_LOADED);
		} else {
			activity.handler6.sendEmptyMessage(DetailHandler.DETAIL_FAILED);
		}
	}
}
