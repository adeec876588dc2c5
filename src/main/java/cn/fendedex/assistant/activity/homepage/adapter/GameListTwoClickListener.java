/*
 * On click, starts GameListActivity from the adapter's context with the int extra "type" set to 2;
 * GameListFiveClickListener does the same with 5.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.activity.game.GameListActivity;

final class GameListTwoClickListener implements View.OnClickListener
{
	final HomeAdapter adapter;

	GameListTwoClickListener(HomeAdapter adapter)
	{
	this.adapter = adapter;
	}

	public final void onClick(View v)
	{
	Intent intent = new Intent();
	intent.setClass(adapter.context, GameListActivity.class);
	intent.putExtra("type", 2);
	adapter.context.startActivity(intent);
	}
}
