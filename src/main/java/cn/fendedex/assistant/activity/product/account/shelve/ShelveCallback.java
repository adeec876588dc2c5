/*
 * Handles the reply to the shelve request that ShelveRequestListener sends for one row. On an ok
 * reply it closes the loading dialog and removes that row through
 * GoodsManagerAdapter.removeItemAndNotifyListener; otherwise it sends message 22 to the adapter's
 * handler. On error or cancellation it only cancels the loading dialog, if one exists.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.shelve.ShelveModel;

/**
 * 执行上架商品请求的回调函数
 */
final class ShelveCallback implements TaskListener {
	final ShelveRequestListener parent;
	private final int position;
	
	ShelveCallback(ShelveRequestListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public final void onSuccess(int tokenId, Object response) throws Exception {
		ShelveModel result = (ShelveModel) response;
		if (result.isOk()) {
			parent.owner.dismissLoading();
			GoodsManagerAdapter.removeItemAndNotifyListener(parent.owner, position);
		}
		else {
			parent.owner.handler.sendEmptyMessage(22);
		}
	}
	
	@Override
	public final void onError(int tokenId, Exception exception) {
		if (parent.owner.loadingDialog != null) {
			parent.owner.loadingDialog.cancel();
		}
	}
	
	@Override
	public final void onCancelled(int tokenId) {
		if (parent.owner.loadingDialog != null) {
			parent.owner.loadingDialog.cancel();
		}
	}
}
