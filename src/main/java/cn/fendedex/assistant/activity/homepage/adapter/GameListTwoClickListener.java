package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.activity.game.GameListActivity;

final class GameListTwoClickListener implements View.OnClickListener
{
	final HomeAdapter adapter;

	GameListTwoClickListener(HomeAdapter paramHomeAdapter)
	{
	adapter = paramHomeAdapter;
	}

	public final void onClick(View paramView)
	{
	Intent localIntent = new Intent();
	localIntent.setClass(adapter.context, GameListActivity.class);
	localIntent.putExtra("type", 2);
	adapter.context.startActivity(localIntent);
	}
}
