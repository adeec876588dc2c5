/*
 * Handles taps on the ProductListAlert price grid. It marks the tapped cell selected in the
 * adapter, then shows the product at the same index, since grid cells and products share
 * positions.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;
import android.widget.AdapterView;

final class ProductGridItemClickListener implements AdapterView.OnItemClickListener {

    final ProductListAlert owner;

    ProductGridItemClickListener(ProductListAlert productListAlert) {
        super();
        this.owner = productListAlert;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.adapter.setSelectedIndex(position);
        this.owner.showProduct(position);
    }
}
