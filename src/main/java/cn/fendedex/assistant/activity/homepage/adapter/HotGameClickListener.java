/*
 * Opens the link a hot game carries when its cell is tapped.
 */
package cn.fendedex.assistant.activity.homepage.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import cn.fendedex.assistant.http.vo.model.game.HotGameModel;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.UiLoader;

/**
 * 热门游戏：按游戏的商品链接（/game?t=游戏id,游戏名）打开游戏页
 */
final class HotGameClickListener implements View.OnClickListener {
	final HomeAdapter adapter;

	HotGameClickListener(HomeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is the HotGameModel that HomeAdapter set when the cell was bound.
		HotGameModel game = (HotGameModel) v.getTag();
		// A cell without a model or with a blank link does nothing.
		if (game != null && StringUtils.isNotBlank(game.getGame_product_link())) {
			// The adapter's context is cast to Activity, so the adapter must be built with one.
			UiLoader.openDeepLink((Activity) adapter.context, Uri.parse(game.getGame_product_link()));
		}
	}
}
