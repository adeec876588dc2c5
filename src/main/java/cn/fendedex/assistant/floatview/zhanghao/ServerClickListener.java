/*
 * Applies a picked server: it shows the server's name, returns to the product grid and reloads
 * page 1 filtered by that server.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.entity.ProductListCondition;

final class ServerClickListener implements AdapterView.OnItemClickListener {

    final AccountProductPlate plate;

    ServerClickListener(AccountProductPlate plate) {
        this.plate = plate;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        plate.serverText.setText(plate.children
                .get(position).getServer_name());
        plate.goodsRefresh.setVisibility(View.VISIBLE);
        plate.serverAreaLayout.setVisibility(View.GONE);
        plate.goodsRefresh.setRefreshing();
        // Clearing first leaves server_id as the only condition, so a version condition added by
        // SubtypeClickListener is no longer sent.
        plate.conditions.clear();
        ProductListCondition condition = new ProductListCondition("server_id",
                "", String.valueOf(plate.children
                .get(position).getServer_id()));
        plate.conditions.add(condition);
        // Page 1 so the reply replaces the list.
        plate.pageNo = 1;
        plate.loadProducts();
    }

}
