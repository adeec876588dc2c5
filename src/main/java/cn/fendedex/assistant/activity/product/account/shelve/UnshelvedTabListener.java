package cn.fendedex.assistant.activity.product.account.shelve;

import android.view.View;

/**
 * 审核失败行的上架按钮（up_btn1）的点击监听器：以加载模式2弹出该行的上架确认框
 */
final class UnshelvedTabListener implements View.OnClickListener {
	final GoodsManagerAdapter owner;
	private final int position;
	
	UnshelvedTabListener(GoodsManagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * loadMode is set to 2 before the dialog opens, so a confirmed shelve also tells the listener.
	 */
	public final void onClick(View v) {
		owner.loadMode = 2;
		GoodsManagerAdapter.showUpShelfDialog(owner, position);
	}
}
