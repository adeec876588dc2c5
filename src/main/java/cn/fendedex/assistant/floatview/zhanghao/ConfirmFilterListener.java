/*
 * Applies the filter panel's choices: it hides the panel, rebuilds the plate's filters list from
 * each group's selected option and reloads the first page of products.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

import cn.fendedex.assistant.entity.ProductListFilter;

import java.util.ArrayList;

final class ConfirmFilterListener implements View.OnClickListener {
    final AccountProductPlate plate;

    ConfirmFilterListener(AccountProductPlate plate) {
        this.plate = plate;
    }

    @Override
    public final void onClick(View v) {
        plate.goodsRefresh.setVisibility(View.VISIBLE);
        plate.filterLayout.setVisibility(View.GONE);
        plate.goodsRefresh.setRefreshing();
        int bindPosition = plate.bindAdapter.getSelectedPosition();
        int tradePosition = plate.tradeAdapter.getSelectedPosition();
        int timePosition = plate.timeAdapter.getSelectedPosition();
        // The list is created on first use and cleared on later ones, so filters never build up
        // across confirms.
        if (plate.filters == null) {
            plate.filters = new ArrayList<ProductListFilter>();
        } else {
            plate.filters.clear();
        }
        // A negative position adds nothing for that group. Otherwise the value at that index of
        // the matching option list is sent; for example, bind position 1 sends item 1's value
        // under account_bind_info.
        if (bindPosition >= 0) {
            String key = "account_bind_info";
            String value = plate.accountBindItems.get(
                    bindPosition).getValue();
            ProductListFilter oFilter = new ProductListFilter();
            oFilter.setKey(key);
            oFilter.setValue(value);
            plate.filters.add(oFilter);
        }
        if (tradePosition >= 0) {
            String key = "trade_count";
            String value = plate.tradeCountItems.get(tradePosition)
                    .getValue();
            ProductListFilter oFilter = new ProductListFilter();
            oFilter.setKey(key);
            oFilter.setValue(value);
            plate.filters.add(oFilter);
        }
        if (timePosition >= 0) {
            String key = "seller_online_time";
            String value = plate.onlineTimeItems.get(timePosition)
                    .getValue();
            ProductListFilter oFilter = new ProductListFilter();
            oFilter.setKey(key);
            oFilter.setValue(value);
            plate.filters.add(oFilter);
        }

        // Page 1 makes the reply replace the shown list.
        plate.pageNo = 1;
        plate.loadProducts();
    }

}
