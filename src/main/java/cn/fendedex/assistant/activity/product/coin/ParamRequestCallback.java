/*
 * Receives the fields that the chosen subtype requires on the edit page. It builds the form with
 * addAlterView, then calls initWidgetData to fill it from the product being edited.
 */
package cn.fendedex.assistant.activity.product.coin;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.coin.CoinPublishModel;

/** 所选金币类型需填写的属性与提示，再填入商品已有的内容 */
final class ParamRequestCallback implements TaskListener {

	final GameCoinSoldEditActivity activity;

	ParamRequestCallback(GameCoinSoldEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int type, Object result) throws Exception {
		activity.destroyDialog();
		// A null result leaves the form unbuilt and shows no message.
		if (result != null) {
			activity.addAlterView((CoinPublishModel) result);
			// Runs only after addAlterView, so the fields just built are in place when the
			// product's values are filled in.
			activity.initWidgetData();
		}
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
