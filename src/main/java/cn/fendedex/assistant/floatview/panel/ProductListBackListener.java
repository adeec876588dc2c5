/*
 * Handles the back button of ProductListAlert by closing the alert, without touching its loaded
 * data or selection.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;

final class ProductListBackListener implements View.OnClickListener {
    final ProductListAlert owner;

    ProductListBackListener(ProductListAlert productListAlert) {
        super();
        this.owner = productListAlert;
    }

    @Override
    public final void onClick(View view) {
        this.owner.close();
    }
}
