/*
 * Runnable that registers a reminder for one gift with GiftReminder. It uses the detail page's
 * image, title and package name, plus the get_start_time and get_end_time strings from detailJson.
 */
package cn.fendedex.assistant.activity.product.gift;

import cn.fendedex.assistant.service.GiftReminder;

import org.json.JSONException;

final class GiftRemindTask implements Runnable {
	GiftRemindTask(GiftPackageDetailActivity activity, int giftId) {
		this.activity = activity;
		this.giftId = giftId;
	}

	final GiftPackageDetailActivity activity;
	private final int giftId;

	@Override
	public void run() {
		boolean ok = false;
		try {
			// GiftReminder stores its second argument as the reminder's image
			ok = GiftReminder.setReminder(giftId, activity.imageUrl, activity.giftTitle, activity.packageName,
					activity.detailJson.getString("get_start_time"), activity.detailJson.getString("get_end_time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// ok stays false when either time key is missing from detailJson, so REMIND_FAILED is
		// sent.
		activity.handler6.sendEmptyMessage(ok ? DetailHandler.REMINDED : DetailHandler.REMIND_FAILED);
	}
}
