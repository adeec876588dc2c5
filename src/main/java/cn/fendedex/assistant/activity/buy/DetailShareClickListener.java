package cn.fendedex.assistant.activity.buy;

import android.view.View;

import cn.fendedex.assistant.util.ShareUtils;

/**
 * Shares the link of the shown recharge product, with its title and image.
 */
final class DetailShareClickListener implements View.OnClickListener {
    final DcDetailActivity activity;

    DetailShareClickListener(DcDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing to share until the product has loaded.
        if (activity.productInfo == null) {
            return;
        }
        String url = ShareUtils.getShareUrl(1, activity.productInfo.product_id);
        ShareUtils.share(activity, url, "示例商城的游戏充值商品真的好便宜好给力！玩游戏的朋友们都来看看吧！",
                activity.productTitle, activity.productImageUrl);
    }
}
