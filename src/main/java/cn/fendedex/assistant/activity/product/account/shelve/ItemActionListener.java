package cn.fendedex.assistant.activity.product.account.shelve;

import android.view.View;

/**
 * 审核失败行的编辑按钮（edit_2）的点击监听器：打开该行的修改页
 */
final class ItemActionListener implements View.OnClickListener {
	final GoodsManagerAdapter owner;
	private final int position;
	
	ItemActionListener(GoodsManagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * Hands off to openModifyPage with the position captured when this listener was created.
	 */
	public final void onClick(View v) {
		GoodsManagerAdapter.openModifyPage(owner, position);
	}
}
