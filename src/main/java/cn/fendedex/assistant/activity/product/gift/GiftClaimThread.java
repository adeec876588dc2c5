/*
 * Worker thread that claims or taos a code for one gift and reports the outcome to the detail
 * page's handler6. Results travel through fields on GiftPackageDetailActivity: giftCode on success
 * and extraInfo on failure. Each field is set before its message is sent, so DetailHandler reads
 * the new value.
 */
package cn.fendedex.assistant.activity.product.gift;

import cn.fendedex.assistant.controller.GiftApi;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.util.AppPrefs;

import org.json.JSONObject;

final class GiftClaimThread extends Thread {
	GiftClaimThread(GiftPackageDetailActivity activity, int giftId) {
		super();
		this.activity = activity;
		this.giftId = giftId;
	}

	final GiftPackageDetailActivity activity;
	private final int giftId;

	@Override
	public void run() {
		// status 4: a code of this gift is mine already, so tao one that was handed out before
		boolean tao = activity.remainingStatus == 4;
		MessageBean<JSONObject> result = tao ? GiftApi.taoGift(giftId) : GiftApi.getGift(giftId);
		if (result != null && result.isSuccess()) {
			JSONObject data = result.getData();
			activity.giftCode = data.optString("cardCode", null);
			if (!tao) {
				// Only a normal claim is saved through GiftDao.addMyGiftPack, under the current
				// member's uid, together with the validity times from the response.
				GiftDao.addMyGiftPack(giftId, AppPrefs.getMemberInfo().getUid(), activity.giftTitle,
						activity.imageUrl, activity.giftCode, data.optLong("validityStartTime"),
						data.optLong("validityEndTime"));
			}
			activity.handler6.sendEmptyMessage(DetailHandler.CLAIMED);
		} else {
			// A null result, meaning no response at all, sets extraInfo to null.
			activity.extraInfo = result == null ? null : result.getMessage();
			activity.handler6.sendEmptyMessage(DetailHandler.CLAIM_FAILED);
		}
	}
}
