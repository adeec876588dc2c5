/*
 * Click handler for the orders tab that shows FvMain's order-list plate, creating and adding it on
 * first use.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

import cn.fendedex.assistant.floatview.dingdan.FvPlateDingdanList;

final class DindanTabListener implements View.OnClickListener {
    final FvMain owner;

    DindanTabListener(FvMain main) {
        this.owner = main;
    }
    public final void onClick(View v) {
        if (owner.orderList == null) {
            owner.orderList = new FvPlateDingdanList(owner.getContext());
            owner.addPlate(owner.orderList);
        }
        owner.showPlate(owner.orderList);
        // Runs after showPlate on every click, not just the first, so the orders are reloaded each
        // time the tab is opened.
        owner.orderList.loadOrders();
    }
}
