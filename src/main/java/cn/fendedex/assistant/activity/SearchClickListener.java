/*
 * Opens GameListActivity with type 0, which this click uses for the full searchable game list,
 * then plays the app's slide transition.
 */
package cn.fendedex.assistant.activity;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.GameListActivity;

/**
 * 主页搜索：全部游戏列表（带搜索框）
 */
final class SearchClickListener implements View.OnClickListener {
	final MainActivity activity;

	SearchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GameListActivity.class);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
		// overridePendingTransition is called right after startActivity so that the animation
		// applies to this transition.
		activity.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
	}
}
