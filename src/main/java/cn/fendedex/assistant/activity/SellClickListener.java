/*
 * Starts GameSelectActivity, where the seller picks a game before listing an item, with the same
 * slide animation pair as the search button.
 */
package cn.fendedex.assistant.activity;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.GameSelectActivity;

/**
 * 主页“我要卖”：选择游戏后发布商品
 */
final class SellClickListener implements View.OnClickListener {
	final MainActivity activity;

	SellClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GameSelectActivity.class));
		activity.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
	}
}
