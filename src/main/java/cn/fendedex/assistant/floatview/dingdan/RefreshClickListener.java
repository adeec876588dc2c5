/*
 * Click listener that retries loading orders by calling the owning plate's loadOrders whenever its
 * view is tapped.
 */
package cn.fendedex.assistant.floatview.dingdan;

import android.view.View;

/**
 * 订单加载失败时点击重新加载
 */
final class RefreshClickListener implements View.OnClickListener {
    final FvPlateDingdanList owner;

    RefreshClickListener(FvPlateDingdanList plate) {
        owner = plate;
    }

    @Override
    public final void onClick(View v) {
        owner.loadOrders();
    }
}
