/*
 * Wraps the gift endpoints of the backend as static calls that share one path. Each call checks
 * connectivity through NetworkUtil with the shared GlobalVars.context and may require a saved
 * login token. It then builds a JSON body, sends it with RequestSender.post under a ServiceConst
 * method name, and turns the data object of a successful ApiResponse into its return value. The
 * calls that need a login (taoGift, getGift and getUserGiftList) broadcast the TOKEN_EXPIRED
 * action when no token is stored, so a receiver elsewhere can react. The class keeps no state of
 * its own.
 */
package cn.fendedex.assistant.controller;

import android.content.Intent;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.ServiceConst;
import cn.fendedex.assistant.entity.MessageBean;
import cn.fendedex.assistant.http.base.request.ApiResponse;
import cn.fendedex.assistant.http.base.request.RequestSender;
import cn.fendedex.assistant.service.GiftReminder;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.log.Logger;
import cn.fendedex.assistant.util.net.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftApi {
	private static final String TAG = GiftApi.class.getSimpleName();

	/**
	 * 淘礼包
	 */
	public static MessageBean<JSONObject> taoGift(int giftId) {
		// ret stays null unless a response with data arrives; result is never assigned, so the
		// offline branch returns null instead of a MessageBean and callers must check for null.
		JSONObject ret = null;
		MessageBean<JSONObject> result = null;
		
		if (!NetworkUtil.isNetworkConnected(GlobalVars.context)) {
			AppHelper.showToast("");
			return result;
		}

		// A blank token counts as not logged in; the broadcast is sent only when the shared
		// context exists, but the failure is returned either way.
		if (StringUtils.isBlank(AppPrefs.getToken())) { // 未登录时发送登录失效广播
			Intent tokenExpiredIntent = new Intent();
			tokenExpiredIntent.setAction("cn.fendedex.assistant.action.TOKEN_EXPIRED");
			if (null != GlobalVars.context) {
				GlobalVars.context.sendBroadcast(tokenExpiredIntent);
			}
			return MessageBean.failure("您还没有登陆");
		}
		
		try {
			JSONObject obj = new JSONObject();
			obj.put("gift_id", giftId);
			ApiResponse res = RequestSender.post(ServiceConst.TAO_GIFT,
					obj.toString());

			if (res.isSuccess()) {
				JSONObject data = res.getData();
				if (data != null) {
					// The code comes inside a content array and only its first element is read; an
					// empty array still yields success, with an object that has no cardCode or
					// validity fields, so callers should check for cardCode before using it.
					JSONArray content = data.getJSONArray("content");
					ret = new JSONObject();
					if (content.length() > 0){
						JSONObject item = content.getJSONObject(0);
						ret.put("",giftId);
						ret.put("cardCode", item.getString("key"));
						ret.put("validityStartTime", item.getLong("valid_start_time"));
						ret.put("validityEndTime", item.getLong("valid_end_time"));
						
					}

					return MessageBean.success(ret);

				}
			}
			// Reached both when the server reports failure and when it reports success without a
			// data object; either way the message comes from the same response.
			return MessageBean.failure(res.getMsg());
		} catch (JSONException e) {
			// A missing key such as valid_end_time raises JSONException and ends here as
			// unknownError, not as a server message.
			Logger.error(TAG, "getGiftList", "", e);
			return MessageBean.unknownError();
		}
	}
	
	/**
	 * 领取礼包
	 */
	public static MessageBean<JSONObject> getGift(int giftId) {
		JSONObject ret = null;
		MessageBean<JSONObject> result = null;
		
		if (!NetworkUtil.isNetworkConnected(GlobalVars.context)) {
			AppHelper.showToast("");
			return result;
		}

		if (StringUtils.isBlank(AppPrefs.getToken())) { // 未登录时发送登录失效广播
			Intent tokenExpiredIntent = new Intent();
			tokenExpiredIntent.setAction("cn.fendedex.assistant.action.TOKEN_EXPIRED");
			if (null != GlobalVars.context) {
				GlobalVars.context.sendBroadcast(tokenExpiredIntent);
			}
			return MessageBean.failure("您还没有登陆");
		}
		
		try {
			JSONObject obj = new JSONObject();
			// The uid comes from the stored member profile and is sent along with the gift id.
			obj.put("uid", AppPrefs.getMemberInfo().getUid());
			obj.put("gift_id", giftId);
			ApiResponse res = RequestSender.post(ServiceConst.GET_GIFT,
					obj.toString());

			if (res.isSuccess()) {
				JSONObject data = res.getData();
				if (data != null) {
					// Unlike taoGift, the fields sit directly on the data object. The reminder is
					// cancelled only after key, valid_start_time and valid_end_time all parse, so
					// a missing field skips the cancellation and leaves any reminder for this gift
					// in place.
					ret = new JSONObject();
					ret.put("",giftId);
					ret.put("cardCode", data.getString("key"));
					ret.put("validityStartTime", data.getLong("valid_start_time"));
					ret.put("validityEndTime", data.getLong("valid_end_time"));
					// 取消提醒
					GiftReminder.cancelReminder(giftId);
					return MessageBean.success(ret);

				}
			}
			return MessageBean.failure(res.getMsg());
		} catch (JSONException e) {
			Logger.error(TAG, "getGiftList", "", e);
			return MessageBean.unknownError();
		}
	}

	/**
	 * 获取列表
	 */
	public static JSONArray getGiftList(String packageCode, int pageStart) {
		JSONArray ret = null;
		
		if (!NetworkUtil.isNetworkConnected(GlobalVars.context)) {
			AppHelper.showToast("");
			return ret;
		}

		try {
			JSONObject obj = new JSONObject();
			obj.put("package_code", packageCode);
			obj.put("page_start", pageStart);
			// Page size is fixed at 16 here and in getGameGiftList; pageStart is passed through
			// exactly as the caller gives it.
			obj.put("page_limit", 16);
			ApiResponse res = RequestSender.post(ServiceConst.GET_GIFT_LIST,
					obj.toString());

			if (res.isSuccess()) {
				JSONObject data = res.getData();
				if (data != null) {
					ret = data.getJSONArray("content");
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, "getGiftList", "", e);
		}
		// null stands for being offline, a server failure, missing data and parse errors alike, so
		// callers cannot tell these apart from the return value.
		return ret;
	}

	/**
	 * 获取礼包详情
	 */
	public static JSONObject getGiftDetail(int giftId) {
		JSONObject ret = null;
		if (!NetworkUtil.isNetworkConnected(GlobalVars.context)) {
			AppHelper.showToast("");
			return ret;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("gift_id", giftId);
			ApiResponse res = RequestSender.post(ServiceConst.GET_GIFT_DETAIL,
					obj.toString());

			if (res.isSuccess()) {
				JSONObject data = res.getData();
				if (data != null) {
					// The whole data object is handed back as is, without checking any of its
					// fields.
					ret = data;
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, "getGiftList", "", e);
		}
		return ret;
	}

	/**
	 * 获取某游戏的礼包列表
	 */
	public static JSONArray getGameGiftList(String gameId, int pageStart) {
		JSONArray ret = null;
		
		if (!NetworkUtil.isNetworkConnected(GlobalVars.context)) {
			AppHelper.showToast("");
			return ret;
		}

		try {
			JSONObject obj = new JSONObject();
			obj.put("game_id", gameId);
			obj.put("page_start", pageStart);
			obj.put("page_limit", 16);
			ApiResponse res = RequestSender.post(ServiceConst.GET_GAME_GIFT_LIST,
					obj.toString());

			if (res.isSuccess()) {
				JSONObject data = res.getData();
				if (data != null) {
					ret = data.getJSONArray("content");
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, "getGiftList", "", e);
		}
		return ret;
	}
	
	/**
	 * Pages by a lastId value and a caller-chosen pageLimit, sent under camelCase keys where the
	 * other requests use snake_case; a blank token sends the expiry broadcast and returns null.
	 */
	public static JSONArray getUserGiftList(int lastId, int pageLimit) {
		JSONArray ret = null;
		
		if (!NetworkUtil.isNetworkConnected(GlobalVars.context)) {
			AppHelper.showToast("");
			return ret;
		}

		if (StringUtils.isBlank(AppPrefs.getToken())) { // 未登录时发送登录失效广播
			Intent tokenExpiredIntent = new Intent();
			tokenExpiredIntent.setAction("cn.fendedex.assistant.action.TOKEN_EXPIRED");
			if (null != GlobalVars.context) {
				GlobalVars.context.sendBroadcast(tokenExpiredIntent);
			}
			return ret;
		}

		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", AppPrefs.getMemberInfo().getUid());
			obj.put("lastId", lastId);
			obj.put("pageLimit", pageLimit);
			ApiResponse res = RequestSender.post(ServiceConst.GET_USER_GIFT_LIST,
					obj.toString());
			if (res.isSuccess()) {
				JSONObject data = res.getData();
				if (data != null) {
					ret = data.getJSONArray("content");
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, "getGiftList", "获取已领礼包数据出现异常", e);
		}
		return ret;
	}
}
