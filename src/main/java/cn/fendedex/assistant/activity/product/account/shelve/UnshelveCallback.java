/*
 * Handles the reply to the unshelve request from UnshelveRequestListener, reaching the adapter
 * through two parent links. An ok reply removes the row with GoodsManagerAdapter.removeItem, shows
 * a toast and closes the loading dialog; any other reply sends message 20 to the adapter's
 * handler. Errors and cancellation cancel the loading dialog when one is set.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.widget.Toast;

import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.shelve.ShelveModel;

/**
 * 执行下架商品请求的回调函数
 */
final class UnshelveCallback implements TaskListener {
	final UnshelveRequestListener parent;
	private final int position;
	
	UnshelveCallback(UnshelveRequestListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public final void onSuccess(int tokenId, Object response) throws Exception {
		ShelveModel result = (ShelveModel) response;
		if (result.isOk()) {
			GoodsManagerAdapter.removeItem(parent.parent.owner, position);
			Toast.makeText(parent.parent.owner.activity, "下架成功", Toast.LENGTH_LONG).show();
			parent.parent.owner.dismissLoading();
		}
		else {
			parent.parent.owner.handler.sendEmptyMessage(20);
		}
	}
	
	@Override
	public final void onError(int tokenId, Exception exception) {
		if (parent.parent.owner.loadingDialog != null) {
			parent.parent.owner.loadingDialog.cancel();
		}
	}
	
	@Override
	public final void onCancelled(int tokenId) {
		if (parent.parent.owner.loadingDialog != null) {
			parent.parent.owner.loadingDialog.cancel();
		}
	}
}
