/*
 * Handles a tap in the edit page's subtype grid. It highlights the tapped cell and posts a
 * CoinSubBean with that name and position on the EventBus tag "my_tag".
 */
package cn.fendedex.assistant.activity.product.coin;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.http.vo.param.coin.CoinSubBean;

import org.simple.eventbus.EventBus;

/** 金币类型选择格：选中一项并以 "my_tag" 发出所选类型 */
final class SubtypeItemClickListener implements AdapterView.OnItemClickListener {

	final GameCoinSoldEditActivity activity;

	SubtypeItemClickListener(GameCoinSoldEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.subtypeAdapter.setSelectedPosition(position);
		// position indexes subtypeNames, which SubtypeRequestCallback fills in the same order as
		// subtypeList and the grid.
		EventBus.getDefault().post(new CoinSubBean(activity.subtypeNames.get(position), position), "my_tag");
	}
}
