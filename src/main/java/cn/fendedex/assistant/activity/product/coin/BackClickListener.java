/*
 * Back button for GameCoinSoldEditActivity: a click only calls finish(), and no edits are sent.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final GameCoinSoldEditActivity activity;

	BackClickListener(GameCoinSoldEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
