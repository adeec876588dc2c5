/*
 * Applies a picked version: it sets the version condition, reloads page 1 of products, resets the
 * server label and reloads the server groups for the new version.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.entity.ProductListCondition;

final class SubtypeClickListener implements AdapterView.OnItemClickListener {

    final AccountProductPlate plate;

    SubtypeClickListener(AccountProductPlate plate) {
        this.plate = plate;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        // Conditions are cleared first, so any server condition is dropped along with the old
        // version.
        plate.conditions.clear();
        // The "-1" entry at position 0 means no version, so the list is then loaded without a
        // version condition.
        if ("-1".equals(plate.subtypes.get(position).getId())) {
            plate.versionText.setText("");
        } else {
            plate.versionText.setText(plate.subtypes
                    .get(position).getName());
            ProductListCondition condition = new ProductListCondition(
                    "product_subtype_id", "",
                    String.valueOf(plate.subtypes
                            .get(position).getId()));
            plate.conditions.add(condition);
        }
        plate.goodsRefresh.setVisibility(View.VISIBLE);
        plate.channelGrid.setVisibility(View.GONE);
        plate.goodsRefresh.setRefreshing();

        // Set even for the "-1" entry, so any pick lets the server tab open.
        plate.subtypeId = plate.subtypes
                .get(position).getId();
        plate.pageNo = 1;
        plate.loadProducts();

        // Groups are reloaded under STATE_AREA even while the area panel is hidden, so the panel
        // matches the new version when next opened.
        plate.serverText.setText("");
        // 更新服区
        plate.loadServerGroups();

    }

}
