/*
 * Handles the two requests of the fast buy screen and the taps on its price grid. The price list
 * answer rebuilds selectedItems and the grid, points productInfo.product_id at the checked cell
 * and then always asks for that product's detail; the detail answer replaces productInfo and
 * redraws the product with the last order's attributes. Answers, errors and cancellations all
 * close loadingDialog, and a tap on the grid goes back through the detail request.
 */
package cn.fendedex.assistant.activity.buy;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.activity.product.recharge.adapter.PriceAdapter;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;

/**
 * Answers of the fast buy screen: the price list of the last order's subtype (one cell per
 * product, the last order's product checked; a tap picks another), then the detail of the checked
 * product, shown with the last order's attribute values filled in.
 */
final class FastBuyResponseListener implements TaskListener, AdapterView.OnItemClickListener {
    final DcBuyFastActivity activity;

    FastBuyResponseListener(DcBuyFastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(int requestCode, Object result) throws Exception {
        // Closed first, for either request code, so the dialog goes away even when the answer is
        // null or unmatched.
        activity.loadingDialog.cancel();
        if (requestCode == activity.productListRequestCode) {
            activity.productList = result == null ? null : ((ProductListModel) result).getGoods_list();
            // Cleared before refilling so prices of an earlier list never remain as extra cells.
            activity.selectedItems.clear();
            // With no products the grid is hidden, but the detail is still requested below with
            // the product id already in productInfo.
            if (activity.productList == null || activity.productList.size() == 0) {
                activity.priceLayout.setVisibility(View.GONE);
            } else {
                // Stays 0, the first cell, when no product matches the last order's product; with
                // duplicate ids the last match is checked.
                int checked = 0;
                for (int i = 0; i < activity.productList.size(); i++) {
                    activity.selectedItems.add(String.valueOf(activity.productList.get(i).product_original_price));
                    // productInfo must already hold the last order's product here, or this
                    // comparison throws.
                    if (activity.productList.get(i).product_id.equals(activity.productInfo.product_id)) {
                        checked = i;
                    }
                }
                // Without the last order's product on sale, the cheapest one is taken.
                activity.productInfo.product_id = activity.productList.get(checked).product_id;
                // Kept in productListCallback so onItemClick can move the check later.
                activity.productListCallback = new PriceAdapter(activity, activity.selectedItems);
                activity.amountGrid.setAdapter(activity.productListCallback);
                activity.productListCallback.setCheckedPosition(checked);
                activity.amountGrid.setOnItemClickListener(this);
                activity.priceLayout.setVisibility(View.VISIBLE);
            }
            // Runs for both empty and filled lists, so a detail request follows every list answer.
            DcBuyFastActivity.loadProductDetail(activity);
        } else if (requestCode == activity.productInfoRequestCode) {
            // A null detail leaves the old productInfo and the shown views as they are.
            if (result == null) {
                return;
            }
            // The fresh model replaces the whole productInfo, including the product_id taken from
            // the grid.
            activity.productInfo = (ProductInfoModel) result;
            activity.showProduct();
            DcBuyFastActivity.showProductInfo(activity);
            DcBuyFastActivity.restoreAttrValues(activity);
        }
    }

    @Override
    public final void onError(int requestCode, Exception e) {
        activity.loadingDialog.cancel();
        activity.showToast(e.getMessage());
    }

    @Override
    public final void onCancelled(int requestCode) {
        activity.loadingDialog.cancel();
    }

    /**
     * A tap checks the cell, takes its product id and requests that product's detail; onSuccess
     * then replaces productInfo with the answer.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.productListCallback.setCheckedPosition(position);
        activity.productInfo.product_id = activity.productList.get(position).product_id;
        DcBuyFastActivity.loadProductDetail(activity);
    }
}
