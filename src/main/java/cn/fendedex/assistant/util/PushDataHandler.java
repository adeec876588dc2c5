/*
 * Parses push messages as JSON with an integer type and a data object. It turns each one into a
 * broadcast, a status-bar notification or a scheduled alarm. Type 0 carries order status, 1
 * product status, 2 unread customer-service messages and 4 system notices, and other types are
 * ignored. The public static flags orderPushed and productPushed record that an order or product
 * push was seen. Notifications appear only when GlobalVars.IS_PUSH_MESSAG and the matching
 * AppPrefs setting allow them, and every notification uses id 100.
 */
package cn.fendedex.assistant.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.order.OrderChatActivity;
import cn.fendedex.assistant.activity.order.OrderDetailActivity;
import cn.fendedex.assistant.activity.product.account.GoodsManagerActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.service.SystemNoticeReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import cn.fendedex.assistant.util.log.Logger;

/**
 * 推送数据处理
 */
public class PushDataHandler {

	public static boolean orderPushed = false;
	public static boolean productPushed = false;
	public static boolean noticePushed = false;
	private static PushDataHandler instance = null;
	private Context context;

	/**
	 * The Context from the first call is kept, and later arguments are ignored.
	 */
	public static PushDataHandler getInstance(Context context) {
		if (instance == null) {
			instance = new PushDataHandler(context);
		}
		return instance;
	}

	public PushDataHandler(Context context) {
		this.context = context;
	}

	/**
	 * 处理推送过来的数据
	 * 
	 * @param data
	 */
	public final void handlePush(String data) {
		try {
			// Malformed JSON throws JSONException, which is caught at the end. A missing type
			// reads as 0 through optInt and so goes to the order branch.
			JSONObject obj = new JSONObject(data);
			// 推送类型
			int type = obj.optInt("type");
			JSONObject extra = obj.optJSONObject("data");
			// A push without a data object is dropped before logging.
			if (extra == null) {
				return;
			}

			Logger.info("PushDataHandler", "PushDataHandler", type + ":"
					+ extra.toString());

			switch (type) {
			case 0:
				// 订单信息推送
				orderPushed = true;
				String orderId = extra.optString("order_id");
				int orderStatus = extra.optInt("order_status");
				String productName = extra.optString("product_name");

				// Status 0, which is also what optInt gives when order_status is missing, skips
				// the user-center broadcast.
				if (orderStatus != 0) {
					// 广播通知用户中心
					Intent notificationIntent = new Intent("cn.fendedex.assistant.user_center_tips");
					notificationIntent.putExtra("push_msg_type", 0);
					notificationIntent.putExtra("order_id", orderId);
					notificationIntent.putExtra("order_status", orderStatus);
					context.sendBroadcast(notificationIntent);
				}

				String content;
				String title;
				// Only statuses 2, 6 and 10 lead on to a notification. Any other status clears
				// orderPushed and returns, and by then a non-zero status has already been
				// broadcast above.
				if (orderStatus == 2) {
					title = "支付成功";
					content = "您购买的商品（" + productName
							+ "）已经支付成功，请进入订单详情页联系客服取货";

				} else if (orderStatus == 6) {
					title = "交易成功";
					content = "您购买的商品（" + productName + "）已经交易成功，请进入订单详情页查看";
				} else if (orderStatus == 10) {
					title = "已退费";
					content = "您购买的商品（" + productName + "）已退费，请进入订单详情页查看";
				} else {
					orderPushed = false;
					return;
				}

				// Both the global push switch and the system-message preference must be on.
				if (GlobalVars.IS_PUSH_MESSAG && AppPrefs.isSystemMsgRemind()) {
					NotificationManager mNotificationManager = (NotificationManager) GlobalVars.context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification();
					notification.icon = R.drawable.icon_app;
					notification.tickerText = "您有新的消息";
					notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
					Intent intent = new Intent();
					intent.setClass(context, OrderDetailActivity.class);
					intent.putExtra("order_id", orderId);
					// Request code 0 with FLAG_UPDATE_CURRENT gives one PendingIntent per target
					// activity, so a newer push replaces the order_id extra of an older one.
					PendingIntent pi = PendingIntent.getActivity(
							GlobalVars.context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					// recoverBuilder carries the icon, ticker and flags set above into a builder,
					// which then adds the title, text and tap target.
					notification = Notification.Builder.recoverBuilder(GlobalVars.context, notification)
							.setContentTitle(title).setContentText(content).setContentIntent(pi).build();
					// Id 100 is shared by all push notifications, so each new one replaces the one
					// shown before.
					mNotificationManager.notify(100, notification);
				}
				break;
			case 1:
				// 商品信息推送
				productPushed = true;
				String productId = extra.optString("product_id");
				productName = extra.optString("product_name");
				int productStatus = extra.optInt("product_status");

				// Unlike orders, the product broadcast goes out for every status and carries only
				// the message type.
				Intent notificationIntent = new Intent(
						"cn.fendedex.assistant.user_center_tips");
				notificationIntent.putExtra("push_msg_type", 1);
				context.sendBroadcast(notificationIntent);

				if (GlobalVars.IS_PUSH_MESSAG && AppPrefs.isSystemMsgRemind()) {
					// 发送通知

					if (productStatus == 2) {
						title = "支付成功";
						content = "您的商品（" + productName
								+ "）买家已经支付成功，请进入我的商品页查看";

					} else if (productStatus == 6) {
						title = "交易成功";
						content = "您的商品（" + productName
								+ "）已经交易成功，请进入我的商品页查看";
					} else if (productStatus == 11) {
						title = "商品下架";
						content = "您的商品（" + productName + "）已经超过有效期已帮您自动下架，请进入我的商品页查看";
					} else {
						// 其他商品状态消息都不提示
						return;
					}

					NotificationManager mNotificationManager2 = (NotificationManager) GlobalVars.context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification();
					notification.icon = R.drawable.icon_app;
					notification.tickerText = "您有新的消息";
					notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
					Intent intent2 = new Intent();
					intent2.setClass(context, GoodsManagerActivity.class);
					intent2.putExtra("product_id", productId);
					PendingIntent pi = PendingIntent.getActivity(
							GlobalVars.context, 0, intent2,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification = Notification.Builder.recoverBuilder(GlobalVars.context, notification)
							.setContentTitle(title).setContentText(content).setContentIntent(pi).build();
					mNotificationManager2.notify(100, notification);
				}

				break;
			case 2:
				// orderPushed is cleared before the preference check, so it is cleared even when
				// nothing is shown.
				orderPushed = false;
				// 在线客服消息推送
				String order_id = extra.optString("order_id");
				int unread_msg_count = extra.optInt("unread_msg_count");

				// This branch checks the customer-message preference instead of the system-message
				// one.
				if (!GlobalVars.IS_PUSH_MESSAG
						|| !AppPrefs.isCustomerMsgRemind()) {
					// 不提示在线客服消息
					return;
				}

				// A count of 3 yields 您有3条未读消息…; a missing count reads as 0.
				content = "您有" + unread_msg_count + "条未读消息，请进入页面查看";

				NotificationManager mNotificationManager = (NotificationManager) GlobalVars.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification();
				notification.icon = R.drawable.icon_app;
				notification.tickerText = "您有新的消息";
				notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
				Intent intent = new Intent();
				intent.setClass(context, OrderChatActivity.class);
				intent.putExtra("order_id", order_id);
				PendingIntent pi = PendingIntent.getActivity(GlobalVars.context,
						0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification = Notification.Builder.recoverBuilder(GlobalVars.context, notification)
						.setContentTitle("客服消息").setContentText(content).setContentIntent(pi).build();
				mNotificationManager.notify(100, notification);
				break;
			case 4:// 公告信息
				// The notice id is also the alarm request code, so notices with different ids keep
				// separate alarms.
				int id = extra.optInt("id");
				String noticeType = extra.optString("type");
				String notice_title = extra.optString("title");
				String notice_content = extra.optString("content");
				String brief = extra.optString("brief");
				String effect_time = extra.optString("effect_time");
				String endTime = extra.optString("end_time");
				// Uses the default locale. If effect_time does not fit this pattern, parse throws,
				// the inner catch ends the branch and no alarm is set.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = null;
				
				try {
					date = sdf.parse(effect_time);
					// 启动系统通知服务,在广播接收器中处理
					AlarmManager mgr = (AlarmManager) GlobalVars.context
							.getSystemService(Context.ALARM_SERVICE);
					Intent noticeIntent = new Intent(GlobalVars.context,
							SystemNoticeReceiver.class);
					noticeIntent.putExtra("id", id);
					noticeIntent.putExtra("type", noticeType);
					noticeIntent.putExtra("title", notice_title);
					noticeIntent.putExtra("content", notice_content);
					noticeIntent.putExtra("brief", brief);
					noticeIntent.putExtra("effect_time", effect_time);
					noticeIntent.putExtra("end_time", endTime);
					PendingIntent sender = PendingIntent.getBroadcast(
							GlobalVars.context, id, noticeIntent, 0);
					// RTC does not wake a sleeping device, and an effect time already in the past
					// makes the alarm fire at once.
					mgr.set(AlarmManager.RTC, date.getTime(), sender);
				} catch (Exception e1) {
				}
				
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// Only JSON errors reach this catch; the notice branch handles its own exceptions.
			e.printStackTrace();
		}

	}
}
