/*
 * Fetches one page of the user's gifts off the UI thread and turns each JSON object into a
 * GiftBean appended to the activity's giftCodeList. It then sends message 18 to the activity's
 * handler so the result is handled there.
 */
package cn.fendedex.assistant.activity.product.gift;

import cn.fendedex.assistant.controller.GiftApi;
import cn.fendedex.assistant.entity.GiftBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadGiftsThread extends Thread {
	LoadGiftsThread(GiftPackageMineActivity activity, int pageNo) {
		super();
		this.activity = activity;
		this.page = pageNo;
	}

	final GiftPackageMineActivity activity;
	private final int page;

	@Override
	public void run() {
		// Asks for page number page, with 16 as the second argument.
		JSONArray array = GiftApi.getUserGiftList(page, 16);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.getJSONObject(i);
					GiftBean bean = new GiftBean();
					bean.setId(obj.getInt(""));
					bean.setPic(obj.getString(""));
					bean.setCode(obj.getString("key"));
					bean.setTitle(obj.getString("name"));
					bean.setStartTime(obj.getString("valid_start_time"));
					activity.giftCodeList.add(bean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Sent whether or not the request returned an array, so the activity gets message 18 even
		// when nothing was added.
		activity.handler.sendEmptyMessage(18);
	}
}
