/*
 * Receives the what codes that the gift detail page's worker threads send after storing their
 * results on GiftPackageDetailActivity, and turns each one into UI changes. A loaded detail or a
 * set reminder rebinds the detail and relabels the claim button. A claim success shows the code
 * and reloads the detail, while each failure code only toasts.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class DetailHandler extends Handler {
	static final int DETAIL_LOADED = 1;
	static final int DETAIL_FAILED = 2;
	static final int CLAIMED = 3;
	static final int CLAIM_FAILED = 4;
	static final int REMINDED = 5;
	static final int REMIND_FAILED = 6;

	// button text per GiftInfo.computeStatus(): 0 over, 1 open, 2 coming, 3 none left, 4 tao, 5 reminded, 6 external
	private static final String[] BUTTON_TEXTS = { "已结束", "领取", "提醒我", "已抢光", "淘号", "已提醒", "查看" };

	DetailHandler(GiftPackageDetailActivity activity) {
		this.activity = activity;
	}

	final GiftPackageDetailActivity activity;

	@Override
	public void handleMessage(Message msg) {
		// destroyDialog runs for every code, success or failure, before any toast or dialog from
		// this handler appears.
		activity.destroyDialog();
		switch (msg.what) {
		case DETAIL_LOADED:
		case REMINDED:
			activity.bindDetail();
			// remainingStatus indexes BUTTON_TEXTS, so it must stay in 0..6; for example, status 5
			// labels the button 已提醒.
			activity.getButton.setText(BUTTON_TEXTS[activity.remainingStatus]);
			if (msg.what == REMINDED) {
				activity.showToast("已设置开抢提醒");
			}
			break;
		case DETAIL_FAILED:
			activity.showToast("获取礼包详情失败");
			break;
		case CLAIMED:
			// giftCode is null when the claim response had no cardCode, because GiftClaimThread
			// reads it with optString and a null fallback.
			if (activity.giftCode == null) {
				activity.showToast("暂时没有可淘的号");
			} else {
				new AlertDialog.Builder(activity).setTitle(activity.giftTitle)
						.setMessage("激活码：" + activity.giftCode).setPositiveButton("确定", null).show();
			}
			// reload: the stock and this gift's status have changed
			activity.fetchDetail();
			break;
		case CLAIM_FAILED:
			activity.showToast(activity.extraInfo);
			break;
		case REMIND_FAILED:
			activity.showToast("设置提醒失败");
			break;
		}
	}
}
