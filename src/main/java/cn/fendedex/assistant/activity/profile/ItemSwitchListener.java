/*
 * Click handler for one row's switch in the float-view game list. It first writes the flipped
 * status to the database through GameDao.updateGameStatus. Only on a 0 result does it copy the new
 * status to the GameInfo and the switch image and reload GlobalVars.whiteList from the database.
 */
package cn.fendedex.assistant.activity.profile;

import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.GameDao;
import cn.fendedex.assistant.entity.vo.GameInfo;

/**
 * 打开/关闭某个游戏的悬浮窗：状态存入 game_white_list，白名单只含打开的游戏
 */
final class ItemSwitchListener implements View.OnClickListener {
	final FloatViewSettingActivity.GameListAdapter adapter;
	private final GameInfo game;
	private final FloatViewSettingActivity.ViewHolder holder;

	ItemSwitchListener(FloatViewSettingActivity.GameListAdapter adapter, GameInfo game,
			FloatViewSettingActivity.ViewHolder holder) {
		this.adapter = adapter;
		this.game = game;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// 1 becomes 0, and any other status becomes 1.
		int status = game.getStatus() == 1 ? 0 : 1;
		if (GameDao.updateGameStatus(game.getPackageName(), status) != 0) {
			return;
		}
		game.setStatus(status);
		holder.switcher.setImageResource(status == 1 ? R.drawable.switch_open_btn : R.drawable.switch_close_btn);
		GlobalVars.whiteList = GameDao.getWhiteList();
	}
}
