/*
 * Runs when the shelve confirmation is accepted: it closes the dialog, shows a loading dialog
 * stored on the adapter, and enqueues a product.shelve_product request with the row's product_id
 * and the current member uid. ShelveCallback later reads the adapter's loadingDialog to close it,
 * so that field must be assigned before the request is queued.
 */
package cn.fendedex.assistant.activity.product.account.shelve;

import android.app.Dialog;
import android.view.View;

import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.shelve.ShelveModel;
import cn.fendedex.assistant.http.vo.param.shelve.ShelveParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;

/**
 * 待上架列表中的上架按钮的点击监听器
 */
final class ShelveRequestListener implements View.OnClickListener {
	final GoodsManagerAdapter owner;
	private final Dialog dialog;
	private final int position;
	
	ShelveRequestListener(GoodsManagerAdapter owner, Dialog dialog, int position) {
		this.owner = owner;
		this.dialog = dialog;
		this.position = position;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		owner.loadingDialog = new LoadingDialog(owner.activity);
		owner.loadingDialog.showWithTip("上架中");
		
		ShelveParam param = new ShelveParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		param.setProduct_id(owner.items.get(position).product_id);
		new CachedHttpService(new ShelveCallback(this, position)).enqueue(1000, "product.shelve_product", param, ShelveModel.class);
	}
}
