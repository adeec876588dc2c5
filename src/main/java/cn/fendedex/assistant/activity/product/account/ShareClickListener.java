/*
 * Builds share text naming the game and a share link for the product id. It shares only once the
 * details have loaded and include at least one small image, using the first one.
 */
package cn.fendedex.assistant.activity.product.account;

import android.view.View;

import cn.fendedex.assistant.util.ShareUtils;

final class ShareClickListener implements View.OnClickListener {

	final GoodsInfoActivity activity;

	ShareClickListener(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String target = "我在示例商城看到有" + activity.gameName
				+ "的账号在出售，好像很不错的样子，朋友们过来看看吧！";

		String url = ShareUtils.getShareUrl(5, activity.productId);

		if (activity.productInfo != null
				&& activity.productInfo.getImgs_small().length > 0) {
			ShareUtils.share(activity, url, target, activity.gameName,
					activity.productInfo.getImgs_small()[0]);
		}
	}
	

}
