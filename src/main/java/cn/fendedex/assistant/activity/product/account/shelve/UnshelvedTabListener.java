package cn.fendedex.assistant.activity.product.account.shelve;

import android.view.View;

/**
 * 切换列表加载模式并重新加载列表的点击监听器
 */
final class UnshelvedTabListener implements View.OnClickListener {
	final GoodsManagerAdapter owner;
	private final int position;
	
	UnshelvedTabListener(GoodsManagerAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	/**
	 * loadMode is set to 2 before reloadList is called, so the new mode is already in place when
	 * the reload runs.
	 */
	public final void onClick(View v) {
		owner.loadMode = 2;
		GoodsManagerAdapter.showUpShelfDialog(owner, position);
	}
}
