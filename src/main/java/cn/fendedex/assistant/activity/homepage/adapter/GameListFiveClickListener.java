/*
 * On click, starts GameListActivity from the adapter's context with the int extra "type" set to 5;
 * GameListTwoClickListener does the same with 2.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.activity.game.GameListActivity;

final class GameListFiveClickListener implements View.OnClickListener
{
	final HomeAdapter adapter;

	GameListFiveClickListener(HomeAdapter adapter)
	{
	this.adapter = adapter;
	}

	public final void onClick(View v)
	{
	Intent intent = new Intent();
	intent.setClass(adapter.context, GameListActivity.class);
	intent.putExtra("type", 5);
	adapter.context.startActivity(intent);
	}
}
