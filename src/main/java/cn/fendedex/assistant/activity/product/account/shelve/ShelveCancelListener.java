/*
 * Closes the shelve confirmation dialog it was built with, sending no request and leaving the list
 * unchanged.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.app.Dialog;
import android.view.View;

/**
 * 取消上架按钮的点击监听器
 */
final class ShelveCancelListener implements View.OnClickListener {
	final GoodsManagerAdapter owner;
	private final Dialog dialog;
	
	ShelveCancelListener(GoodsManagerAdapter owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
