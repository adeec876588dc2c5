/*
 * Opens the detail page of a tapped hot game. The Game comes from the tag that getView puts on
 * each game slot just before attaching this listener. Its id and name go to GameInfoActivity in a
 * bundle together with type 4.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.Game;

final class GameClickListener implements View.OnClickListener {
	
	final HomeListAdapter adapter;
	
	GameClickListener(HomeListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Game game = (Game) v.getTag();
				Intent intent = new Intent(adapter.context,
						GameInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 4);
				bundle.putString("gameId", game.getGame_id());
				bundle.putString("gameName", game.getGame_name());
				intent.putExtras(bundle);
				adapter.context.startActivity(intent);
		}
}
