/*
 * Handles the buy button of an account detail alert: with an invalid login token the click stops
 * here. Otherwise it starts ProductBuyActivity with the alert's product_id and closes the main
 * floating menu.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Intent;
import android.view.View;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.activity.buy.ProductBuyActivity;
import cn.fendedex.assistant.common.GlobalVars;

/**
 * 账号详情的“立即购买”：登录后收起菜单，打开账号的购买页（填联系方式、下单、付款）
 */
final class ProductBuyListener implements View.OnClickListener {
    final FvAlertProductDeatil owner;

    ProductBuyListener(FvAlertProductDeatil alert) {
        owner = alert;
    }

    @Override
    public final void onClick(View v) {
        if (!AppHelper.isTokenValid()) {
            return;
        }
        Intent intent = new Intent(owner.getContext(), ProductBuyActivity.class);
        intent.putExtra("product_id", owner.product.product_id);
        // NEW_TASK is needed to start an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.getContext().startActivity(intent);
        GlobalVars.fvMain.close();
    }
}
