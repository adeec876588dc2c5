/*
 * Opens the game list from a 查看更多 slot, passing type 4 and the adapter's current category as
 * game_name_header: "HOT", a category from the tabs, or empty before any choice.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.activity.game.GameListActivity;

final class MoreGamesClickListener implements View.OnClickListener {
	
	final HomeListAdapter adapter;
	
	MoreGamesClickListener(HomeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent();
		intent.setClass(adapter.context, GameListActivity.class);
		intent.putExtra("game_name_header", adapter.category);
				intent.putExtra("type", 4);
		adapter.context.startActivity(intent);
	}
}
