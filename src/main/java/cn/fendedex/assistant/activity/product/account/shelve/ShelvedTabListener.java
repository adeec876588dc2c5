package cn.fendedex.assistant.activity.product.account.shelve;

import android.view.View;

/**
 * 行内上架按钮（btn1）的点击监听器：以加载模式1弹出该行的上架确认框
 */
final class ShelvedTabListener implements View.OnClickListener {
	final GoodsManagerAdapter owner;
	private final int position;
	
	/**
	 * The position is fixed when the listener is created, so the dialog always names the row this
	 * listener was bound to.
	 */
	ShelvedTabListener(GoodsManagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * loadMode is set before the dialog opens, so a confirmed shelve removes the row without
	 * telling the listener.
	 */
	public final void onClick(View v) {
		owner.loadMode = 1;
		GoodsManagerAdapter.showUpShelfDialog(owner, position);
	}
}
