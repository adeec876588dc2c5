/*
 * Opens DcBuyFastActivity for the order in GlobalVars.userLastestSdcOrder and passes that order's
 * package_code as the packageName extra.
 */
package cn.fendedex.assistant.activity;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.activity.buy.DcBuyFastActivity;
import cn.fendedex.assistant.common.GlobalVars;

/**
 * 主页“快速充值”：按最近一次首充续充订单再次充值
 */
final class FastRechargeClickListener implements View.OnClickListener {
	final MainActivity activity;

	FastRechargeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This stays null until an order has been stored there, as MainInitTask does after login,
		// so earlier clicks are ignored.
		if (GlobalVars.userLastestSdcOrder == null) {
			return;
		}
		Intent intent = new Intent(activity, DcBuyFastActivity.class);
		intent.putExtra("packageName", GlobalVars.userLastestSdcOrder.package_code);
		activity.startActivity(intent);
	}
}
