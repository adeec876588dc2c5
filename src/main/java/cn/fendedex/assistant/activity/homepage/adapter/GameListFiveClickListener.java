package cn.fendedex.assistant.activity.homepage.adapter;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.activity.game.GameListActivity;

final class GameListFiveClickListener implements View.OnClickListener
{
	final HomeAdapter adapter;

	GameListFiveClickListener(HomeAdapter paramHomeAdapter)
	{
	adapter = paramHomeAdapter;
	}

	public final void onClick(View paramView)
	{
	Intent localIntent = new Intent();
	localIntent.setClass(adapter.context, GameListActivity.class);
	localIntent.putExtra("type", 5);
	adapter.context.startActivity(localIntent);
	}
}
