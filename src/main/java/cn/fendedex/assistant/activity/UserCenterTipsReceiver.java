/*
 * Shows the badge on the user tab for every broadcast. It then shows the order tip for
 * push_msg_type 0 or the product tip for type 1. Other types, or a missing extra (read as -1),
 * show only the badge.
 */
package cn.fendedex.assistant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 推送的订单（push_msg_type 0）、商品（1）消息：显示“我的”标签及个人中心里对应入口的提示
 */
final class UserCenterTipsReceiver extends BroadcastReceiver {
	final MainActivity activity;

	UserCenterTipsReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.userTipView.setVisibility(View.VISIBLE);
		int type = intent.getIntExtra("push_msg_type", -1);
		// A null tip view is skipped, so in that case only the tab badge appears.
		if (type == 0 && activity.userCenterFragment.orderTipsView != null) {
			activity.userCenterFragment.orderTipsView.setVisibility(View.VISIBLE);
		} else if (type == 1 && activity.userCenterFragment.productTipsView != null) {
			activity.userCenterFragment.productTipsView.setVisibility(View.VISIBLE);
		}
	}
}
