/*
 * Cancel button of the update dialog: it closes the dialog and, when the update is forced, ends
 * the process with System.exit(0).
 */
package cn.fendedex.assistant.controller.handler;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final AppHandler owner;
	private final Dialog dialog;

	CancelClickListener(AppHandler owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (owner.forceUpdate) {
			System.exit(0);
		}
	}
}
