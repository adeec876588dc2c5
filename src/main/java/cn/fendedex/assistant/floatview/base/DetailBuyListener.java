/*
 * Click listener for the buy button that forwards every click to the owning dialog's buy method,
 * which does all the checks.
 */
package cn.fendedex.assistant.floatview.base;

import android.view.View;

/**
 * 商品详情弹框的“立即购买”
 */
final class DetailBuyListener implements View.OnClickListener {
    final DetailBasePlate owner;

    DetailBuyListener(DetailBasePlate plate) {
        owner = plate;
    }

    @Override
    public final void onClick(View v) {
        owner.buy();
    }
}
