/*
 * Opens the publish screen for a game tapped in the main grid of GameSelectActivity, reaching the
 * activity through the StickyLayoutListener that installs this listener. The game at the tapped
 * position in activity.games supplies the id, name and image URL extras, and a custom transition
 * animation follows the launch.
 */
package cn.fendedex.assistant.activity.game;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.publish.GoodsPublishActivity;

final class GameGridItemClickListener implements AdapterView.OnItemClickListener
{
	final StickyLayoutListener holder ;
	GameGridItemClickListener(StickyLayoutListener holder)
	{
		this.holder = holder;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(holder.activity, GoodsPublishActivity.class);
		intent.putExtra("game_id", holder.activity.games.get(position).getGame_id());
		intent.putExtra("game_name", holder.activity.games.get(position).getGame_name());
		intent.putExtra("game_image_url", holder.activity.games.get(position).getGame_pic_url());
		holder.activity.startActivity(intent);
		holder.activity.overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
	}

}
