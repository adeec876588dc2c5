/*
 * Handles the coin-subtype list on the publish page. It rebuilds names from the models and binds a
 * new CoinOptionAdapter to the grid. It then highlights the first subtype and posts it on
 * "my_tag", the same post SubtypeItemClickListener2 makes for a tap. An empty result ends with a
 * toast.
 */
package cn.fendedex.assistant.activity.product.coin;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.activity.product.coin.adapter.CoinOptionAdapter;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeListModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeModel;
import cn.fendedex.assistant.http.vo.param.coin.CoinSubBean;

import org.simple.eventbus.EventBus;

/** 金币类型列表：填入类型选择格，并选中第一项 */
final class SubtypeCallback implements TaskListener {

	final GameCoinSoldActivity activity;

	SubtypeCallback(GameCoinSoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int type, Object result) throws Exception {
		activity.destroyDialog();
		CoinSubtypeListModel model = (CoinSubtypeListModel) result;
		// A null model, a null list and an empty list are all treated as nothing to sell, and the
		// grid keeps its old contents.
		if (model == null || model.getCoin() == null || model.getCoin().isEmpty()) {
			AppHelper.showToast("该游戏暂无可出售的游戏币类型");
			return;
		}
		activity.subtypeList = model.getCoin();
		// Cleared before refilling so a repeated response does not append duplicates, and so
		// names[i] stays the name of subtypeList[i].
		activity.names.clear();
		for (CoinSubtypeModel subtype : activity.subtypeList) {
			activity.names.add(subtype.getName());
		}
		activity.subtypeAdapter = new CoinOptionAdapter(activity, activity.names);
		activity.gridView.setAdapter(activity.subtypeAdapter);
		activity.subtypeAdapter.setSelectedPosition(0);
		// Position 0 exists here because empty lists returned above.
		EventBus.getDefault().post(new CoinSubBean(activity.names.get(0), 0), "my_tag");
	}

	@Override
	public final void onError(int type, Exception exception) {
		activity.destroyDialog();
		AppHelper.showToast(exception.getMessage());
	}

	@Override
	public final void onCancelled(int type) {
		activity.destroyDialog();
	}
}
