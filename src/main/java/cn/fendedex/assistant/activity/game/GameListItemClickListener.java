/*
 * Opens GameInfoActivity for a tapped row of the game list, passing the image URL, the activity's
 * type, and the game id and name in a Bundle.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.entity.GameListItem;

final class GameListItemClickListener implements AdapterView.OnItemClickListener 
{
	final GameListActivity activity ;
	GameListItemClickListener(GameListActivity parent)
	{
		activity = parent;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GameListItem item = (GameListItem) activity.listView.getAdapter().getItem(position);
		// Only items with type 0 open the detail screen. A null item or any other type makes the
		// tap do nothing.
		if(item != null && item.type == 0)
		{
			Intent intent = new Intent(activity, GameInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("game_image_url", item.getImageUrl());
			bundle.putInt("type", activity.type);
			bundle.putString("gameId", item.getGameId());
			bundle.putString("gameName", item.getGameName());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
		
	}

}
