/*
 * Fetches or reuses a gift code, records it in the local gift-pack store, and reports back through
 * the adapter's updateHandler. It first looks for a stored code and wraps it in a success
 * MessageBean; otherwise it calls GiftApi.getGift. On success it puts the code in the adapter's
 * titleText, saves it under the current member's uid, cancels the reminder, drops the row if
 * cancelling worked, and posts 19. On failure it puts the message in subtitleText and posts 20.
 */
package cn.fendedex.assistant.floatview.adapter;

import cn.fendedex.assistant.controller.GiftApi;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.service.GiftReminder;
import cn.fendedex.assistant.util.AppPrefs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class RemindCodeTask implements Runnable {

	RemindCodeTask(GiftRemindAdapter ada, int type, int p) {
		this.giftRemindAdapter = ada;
		this.type = type;
		this.position = p;
	}

	final GiftRemindAdapter giftRemindAdapter;
	private final int type;
	private final int position;

	@Override
	public final void run() {
		try {
			MessageBean msgBean;
			// use the locally stored code if there is one, else request it
			Map<String, Object> gift = GiftDao
					.getMyCodeByGiftId(this.type);
			if (gift != null) {
				// The stored row's values are put under the same keys read in the success branch
				// below, so both sources are parsed the same way.
				JSONObject json = new JSONObject();
				json.put("", this.type);
				json.put("cardCode", gift.get("cdkey"));
				json.put("validityStartTime", gift.get("cdkWorkTime"));
				json.put("validityEndTime", gift.get("cdkExpireTime"));
				msgBean = MessageBean.success(json);
			} else {
				msgBean = GiftApi.getGift(this.type);
			}
			if (msgBean.isSuccess()) {
				try {
					JSONObject json = (JSONObject) msgBean.getData();
					// titleText and subtitleText are adapter fields that carry results to whatever
					// handles the posted message, so they are set before sending.
					this.giftRemindAdapter.titleText = json.getString("cardCode");
					int uid = AppPrefs.getMemberInfo().getUid();
					GiftDao.addMyGiftPack(
							this.type,
							uid,
							this.giftRemindAdapter.gifts.get(this.position).getGiftName(),
							this.giftRemindAdapter.gifts.get(this.position).getGiftImg(),
							this.giftRemindAdapter.titleText,
							json.getLong("validityStartTime"),
							json.getLong("validityEndTime"));
					boolean result = GiftReminder.cancelReminder(this.giftRemindAdapter.gifts
							.get(this.position).getId());
					if (result) {
						// The row is removed before 19 is posted, so whatever handles that message
						// already sees the shorter list.
						this.giftRemindAdapter.gifts
								.remove(this.position);
					}
					this.giftRemindAdapter.updateHandler.sendEmptyMessage(19);
				} catch (JSONException e) {
					// A malformed response is only logged and no message is posted, so neither 19
					// nor 20 is sent.
					e.printStackTrace();
				}
			} else {
				this.giftRemindAdapter.subtitleText = msgBean.getMessage();
				this.giftRemindAdapter.updateHandler.sendEmptyMessage(20);
			}
		} catch (Exception e) {
			// Any other exception is also only logged, with no message posted.
			e.printStackTrace();
		}

	}

}
