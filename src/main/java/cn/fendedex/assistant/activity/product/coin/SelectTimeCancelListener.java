package cn.fendedex.assistant.activity.product.coin;

import android.app.Dialog;
import android.view.View;

final class SelectTimeCancelListener implements View.OnClickListener {

	final GameCoinSoldEditActivity activity;
	final Dialog dialog;

	SelectTimeCancelListener(GameCoinSoldEditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
