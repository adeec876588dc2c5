/*
 * Handles the product-list result for an ScProductDetailPlate by writing straight into its fields:
 * goodsList, prices, adapter and the grid. On success it rebuilds the price list, installs
 * ProductItemClickListener and reselects the page's current index. On error or cancel it only
 * hides loading and shows a toast.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.floatview.adapter.PayTypeAdapter;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;

/**
 * Fills a ScProductDetailPlate's price grid from a product list response and selects the page's current
 * index.
 */
final class ProductListCallback implements TaskListener {
    final ScProductDetailPlate owner;
    ProductListCallback(ScProductDetailPlate productListPage) {
        super();
        this.owner = productListPage;
    }

    @Override
    public final void onSuccess(int apiId, Object response) throws Exception {
        GlobalVars.fvMain.hideLoading();
        ProductListModel productListModel = (ProductListModel) response;
        this.owner.goodsList = productListModel.getGoods_list();
        this.owner.adapter = new PayTypeAdapter(this.owner.getContext(), this.owner.prices);
        this.owner.gridView.setAdapter(this.owner.adapter);
        this.owner.prices.clear();
        // Null and empty lists both hide the price area and return before the click listener is
        // installed.
        if (this.owner.goodsList == null || this.owner.goodsList.size() == 0) {
            this.owner.priceLayout.setVisibility(View.GONE);
            AppHelper.showToast("商品数据为空");
            return;
        }
        for (int i = 0; i < this.owner.goodsList.size(); i++) {
            // The grid text is the original price as String.valueOf renders it, for example 12.5
            // becomes "12.5".
            double Rate = ((ProductInfoModel) this.owner.goodsList.get(i)).product_original_price;
            this.owner.prices.add(String.valueOf(Rate));
        }
        this.owner.priceLayout.setVisibility(View.VISIBLE);
        this.owner.adapter.setItems(this.owner.prices);
        this.owner.gridView.setOnItemClickListener(new ProductItemClickListener(this));
        // Unlike ProductListAlert, this keeps the page's current index, so that index must be
        // below goodsList.size(). The adapter is told first so the grid highlight and the detail
        // pane agree.
        int selectedIndex = this.owner.getSelectedIndex();
        this.owner.adapter.setSelectedIndex(selectedIndex);
        this.owner.showProduct(selectedIndex);
    }

    @Override
    public final void onError(int apiId, Exception e) {
        GlobalVars.fvMain.hideLoading();
        AppHelper.showToast("商品列表请求出现异常");
    }

    @Override
    public final void onCancelled(int apiId) {
        GlobalVars.fvMain.hideLoading();
        AppHelper.showToast("取消商品列表请求");
    }
}
