/*
 * Dismisses the unshelve confirmation dialog built by UnshelveConfirmListener, leaving the row and
 * the server untouched.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.app.Dialog;
import android.view.View;

/**
 * 取消下架按钮的点击监听器
 */
final class UnshelveCancelListener implements View.OnClickListener {
	final UnshelveConfirmListener parent;
	private final Dialog dialog;
	
	UnshelveCancelListener(UnshelveConfirmListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
