package cn.fendedex.assistant.activity.product.coin;

import android.app.Dialog;
import android.view.View;

final class MultiCancelListener implements View.OnClickListener {

	final GameCoinSoldActivity activity;
	final Dialog dialog;

	MultiCancelListener(GameCoinSoldActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
