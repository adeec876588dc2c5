/*
 * Runs when the unshelve confirmation is accepted: it closes the dialog, stores a new loading
 * dialog on the adapter so that UnshelveCallback can close it, and enqueues
 * product.unshelve_product with the row's product_id and the current member uid.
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
 * 已上架列表中的确认下架按钮
 */
final class UnshelveRequestListener implements View.OnClickListener {
	final UnshelveConfirmListener parent;
	private final Dialog dialog;
	private final int position;
	
	UnshelveRequestListener(UnshelveConfirmListener parent, Dialog dialog, int position) {
		this.parent = parent;
		this.dialog = dialog;
		this.position = position;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		parent.owner.loadingDialog = new LoadingDialog(parent.owner.activity);
		parent.owner.loadingDialog.showWithTip("下架中");
		
		ShelveParam param = new ShelveParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		// position was captured when the confirm dialog opened, so the row must still be at that
		// index when the button is tapped.
		param.setProduct_id(parent.owner.items.get(position).product_id);
		new CachedHttpService(new UnshelveCallback(this, position)).enqueue(2000,
				"product.unshelve_product", param, ShelveModel.class);
	}
}
