/*
 * Runs off the UI thread to obtain the code for a gift whose reminder was tapped. It uses a code
 * stored by GiftDao for that gift id when there is one, and otherwise asks GiftApi. A successful
 * result is saved with GiftDao.addMyGiftPack, the reminder is cancelled, and message 19 goes to
 * the adapter's handler. Message 19 carries 1 or 0 in arg1 for whether cancelling worked, and the
 * row position in arg2. Message 20 means the request failed, and its text is left in the adapter's
 * errorMessage.
 */
package cn.fendedex.assistant.activity.product.gift.adapter;

import cn.fendedex.assistant.controller.GiftApi;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.service.GiftReminder;
import cn.fendedex.assistant.util.AppPrefs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftCodeFetchRunnable implements Runnable {
	GiftCodeFetchRunnable(GiftRemindAdapter adapter, int giftId, int position) {
		this.adapter = adapter;
		this.giftId = giftId;
		this.position = position;
	}

	final GiftRemindAdapter adapter;
	private final int giftId;
	private final int position;

	@Override
	public void run() {
		try {
			MessageBean messageBean = null;
			// use the locally stored code when there is one, else ask the server
			Map<String, Object> ketData = GiftDao
					.getMyCodeByGiftId(giftId);
			if (ketData == null) {
				messageBean = GiftApi.getGift(giftId);
			} else {
				// Builds the stored values into a JSON object with the same keys as the server
				// data, so a single path below handles both sources.
				JSONObject obj = new JSONObject();
				obj.put("", giftId);
				obj.put("cardCode", ketData.get("cdkey"));
				obj.put("validityStartTime", ketData.get("cdkWorkTime"));
				obj.put("validityEndTime", ketData.get("cdkExpireTime"));

				messageBean = MessageBean.success(obj);
			}

			if (messageBean.isSuccess()) {
				try {
					JSONObject jo = (JSONObject) messageBean.getData();
					// Kept on the adapter as well as saved to the database.
					adapter.cardCode = jo.getString("cardCode");

					// The code is saved under the logged-in member's uid.
					int uid = AppPrefs
							.getMemberInfo().getUid();

					GiftDao.addMyGiftPack(giftId, uid, adapter.items.get(position).getGiftName(), adapter.items
							.get(position).getGiftImg(), adapter.cardCode,
							jo.getLong("validityStartTime"),
							jo.getLong("validityEndTime"));

					boolean isOk = GiftReminder
							.cancelReminder(adapter.items.get(position)
									.getId());

					// the row goes on the UI thread, where the list view reads the items
					adapter.handler
							.obtainMessage(19, isOk ? 1 : 0, position).sendToTarget();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} else {
				// Assigned before sending message 20, because the handler reads errorMessage when
				// that message arrives.
				adapter.errorMessage = messageBean.getMessage();
				adapter.handler
						.sendEmptyMessage(20);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
