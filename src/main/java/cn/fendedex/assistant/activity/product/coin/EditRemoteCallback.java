/*
 * Handles the response for the coin product being edited. It stores the product on
 * GameCoinSoldEditActivity, picks a subtype id if none is chosen yet, then calls getParamData to
 * request that subtype's fields.
 */
package cn.fendedex.assistant.activity.product.coin;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishEditModel;

/** 要编辑的金币商品：记下它，再取其金币类型需填写的属性 */
final class EditRemoteCallback implements TaskListener {

	final GameCoinSoldEditActivity activity;

	EditRemoteCallback(GameCoinSoldEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int type, Object result) throws Exception {
		activity.editModel = (CoinPublishEditModel) result;
		// With no product there is nothing to load, so the progress dialog is closed and the
		// loading chain stops here.
		if (activity.editModel == null) {
			activity.destroyDialog();
			return;
		}
		// 首次载入时还没有选中的类型：用商品的类型（按名称在列表中找，找不到时为第一项）
		if (activity.subtypeId == null) {
			int index = activity.subtypeNames.indexOf(activity.editModel.getProduct_subtype_name());
			// Relies on subtypeList being non-empty; SubtypeRequestCallback returns early on an
			// empty list before requesting the product.
			activity.subtypeId = activity.subtypeList.get(Math.max(index, 0)).getId();
		}
		// The progress dialog is left open on this path.
		activity.getParamData();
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
