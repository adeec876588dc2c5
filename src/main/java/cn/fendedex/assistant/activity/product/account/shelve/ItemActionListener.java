package cn.fendedex.assistant.activity.product.account.shelve;

import android.view.View;

/**
 * 待上架列表的点击监听器，点击操作按钮时
 */
final class ItemActionListener implements View.OnClickListener {
	final GoodsManagerAdapter owner;
	private final int position;
	
	ItemActionListener(GoodsManagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * Hands off to showItemActionDialog with the position captured when this listener was created.
	 */
	public final void onClick(View v) {
		GoodsManagerAdapter.openModifyPage(owner, position);
	}
}
