/*
 * Handles the subtype list as the edit page loads. It stores the list, rebuilds subtypeNames in
 * the same order and binds a CoinOptionAdapter to the grid. It then calls getEditRemoteData to
 * request the product being edited.
 */
package cn.fendedex.assistant.activity.product.coin;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.activity.product.coin.adapter.CoinOptionAdapter;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeListModel;
import cn.fendedex.assistant.http.vo.model.coin.CoinSubtypeModel;

/** 金币类型列表：填入类型选择格，再取要编辑的商品 */
final class SubtypeRequestCallback implements TaskListener {

	final GameCoinSoldEditActivity activity;

	SubtypeRequestCallback(GameCoinSoldEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int type, Object result) throws Exception {
		CoinSubtypeListModel model = (CoinSubtypeListModel) result;
		// Only the early-return and failure paths close the progress dialog; on success it stays
		// open while the product is requested.
		if (model == null || model.getCoin() == null || model.getCoin().isEmpty()) {
			activity.destroyDialog();
			AppHelper.showToast("该游戏暂无可出售的游戏币类型");
			return;
		}
		activity.subtypeList = model.getCoin();
		// Cleared first so names stay aligned with subtypeList by index; EditRemoteCallback relies
		// on this when it maps the product's subtype name to an id.
		activity.subtypeNames.clear();
		for (CoinSubtypeModel subtype : activity.subtypeList) {
			activity.subtypeNames.add(subtype.getName());
		}
		activity.subtypeAdapter = new CoinOptionAdapter(activity, activity.subtypeNames);
		// No position is selected here, so the grid starts with no cell highlighted.
		activity.subtypeGrid.setAdapter(activity.subtypeAdapter);
		activity.getEditRemoteData();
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
