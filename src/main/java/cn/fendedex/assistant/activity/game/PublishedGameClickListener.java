/*
 * Opens the publish screen for a game tapped in the grid of games published before, reading its
 * id, name and image URL from publishedGames at the tapped position. The extras and the transition
 * match GameGridItemClickListener, so both grids start GoodsPublishActivity in the same way.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.publish.GoodsPublishActivity;

final class PublishedGameClickListener implements AdapterView.OnItemClickListener 
{
	final GameSelectActivity activity ;
	PublishedGameClickListener(GameSelectActivity parent)
	{
		activity = parent;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, GoodsPublishActivity.class);
		intent.putExtra("game_id", activity.publishedGames.get(position).getGame_id());
		intent.putExtra("game_name", activity.publishedGames.get(position).getGame_name());
		intent.putExtra("game_image_url", activity.publishedGames.get(position).getGame_pic_url());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
	}

}
