/*
 * Shares the selected product. It builds a link from 1 and the current productId, then sends that
 * link, fixed promotional text, shareUrl and imageUrl to ShareUtils.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.view.View;

import cn.fendedex.assistant.util.ShareUtils;

final class ShareClickListener implements View.OnClickListener {
	final ScDetailActivity activity;
	
	ShareClickListener(ScDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		String url = ShareUtils.getShareUrl(1, activity.productId);
		ShareUtils.share(activity, url, "示例商城的游戏充值商品真的好便宜好给力！玩游戏的朋友们都来看看吧！", activity.shareUrl, activity.imageUrl);
	}
}
