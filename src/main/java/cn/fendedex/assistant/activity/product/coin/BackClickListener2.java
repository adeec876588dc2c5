/*
 * Back button for GameCoinSoldActivity: a click only calls finish(), and nothing is published.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {

	final GameCoinSoldActivity activity;

	BackClickListener2(GameCoinSoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
