package cn.fendedex.assistant.floatview.panel;

import android.view.View;
import android.widget.AdapterView;

/**
 * Grid click handler for ScProductDetailPlate; it reaches the page through the callback's owner field.
 */
final class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final ProductListCallback owner;
    ProductItemClickListener(ProductListCallback productListCallback) {
        super();
        this.owner = productListCallback;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Highlight and detail both use position, which matches goodsList order because prices
        // were built from it.
        this.owner.owner.adapter.setSelectedIndex(position);
        this.owner.owner.showProduct(position);
    }
}
