/*
 * Receives the second request's result, which is the product list for the same subtype, and turns
 * it into the price grid and the detail panel. The screen starts this request from its own
 * onSuccess after the single-product detail arrives. As a result, activity.product is already set
 * when findProductIndex runs here. Every outcome cancels the loading dialog opened in onCreate.
 * The callback then hands itself to ItemClickListener, which repeats the same view filling for
 * later taps.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.recharge.adapter.PriceAdapter;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.StringUtils;

final class ProductListCallback implements TaskListener {
	
	final ScDetailActivity activity;
	
	ProductListCallback(ScDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int requestId, Object body) throws Exception {
		// The dialog is closed before anything else, so it also disappears on the empty-list early
		// return.
		activity.loadingDialog.cancel();

		ProductListModel product = (ProductListModel) body;
		
		/* 产品列表 */
		activity.products = product.getGoods_list();
		activity.amountAdapter = new PriceAdapter(activity.getApplicationContext(), activity.prices);
		activity.amountGridView.setAdapter(activity.amountAdapter);
		// The shared prices list is cleared before refilling, so a repeated load does not append
		// to earlier prices.
		activity.prices.clear();
		
		// A null or empty list hides the amount area and stops here. The index lookup and
		// get(productIndex) below would otherwise fail.
		if (activity.products == null || activity.products.size() == 0) {
			activity.moneyLayout.setVisibility(View.GONE);
			cn.fendedex.assistant.AppHelper.showToast("商品数据为空");
			return;
		}
		// The grid shows original prices, while the detail views below show product_price. Cell i
		// always corresponds to products.get(i).
		for (int i = 0; i < activity.products.size(); i++) {
			double originalPrice = activity.products.get(i).product_original_price;
			activity.prices.add(String.valueOf(originalPrice));
		}
		
		activity.moneyLayout.setVisibility(View.VISIBLE);
		
		activity.amountAdapter.setItems(activity.prices);
		activity.amountGridView.setOnItemClickListener(new ItemClickListener(this));
		
		
		// 查询首次出现的位置
		int productIndex = activity.findProductIndex();
		// 高亮商品
		activity.amountAdapter.setCheckedPosition(productIndex);

		// 首充号详情置入
		activity.productId = activity.products.get(productIndex).product_id;
		activity.productNameView.setText(activity.products.get(productIndex).game_name + ": "
				+ activity.products.get(productIndex).product_subtype_name);
		activity.productTitleView.setText(activity.products.get(productIndex).product_title);
		String serverName = TextUtils.isEmpty(activity.products.get(productIndex).server_name) ? "全区服通用"
				: activity.products.get(productIndex).server_name;
		activity.serverView.setText("服务器：" + activity.products.get(productIndex).product_subtype_name + "/"
				+ serverName);
		if (StringUtils.isNotBlank(activity.products.get(productIndex).seller_shop_name)) {
			activity.sellerView.setVisibility(View.VISIBLE);
			activity.sellerView.setText("所属商家: " + activity.products.get(productIndex).seller_shop_name);
		} else {
			activity.sellerView.setVisibility(View.GONE);
		}
		activity.priceView.setText("￥" + activity.products.get(productIndex).product_price);
		if (activity.products.get(productIndex).product_discount_info > 0
				&& activity.products.get(productIndex).product_discount_info < 10) {
			activity.discountView.setVisibility(View.VISIBLE);
			activity.discountView.setText(activity.products.get(productIndex).product_discount_info + "折");
		} else {
			activity.discountView.setVisibility(View.GONE);
		}
		activity.descView.setText(Html.fromHtml(activity.products.get(productIndex).product_info).toString());
		activity.totalPriceView.setText("￥" + activity.products.get(productIndex).product_price);
		if (StringUtils.isBlank(activity.products.get(productIndex).tips)) {
			activity.tipView.setVisibility(View.GONE);
		} else {
			activity.tipView.setVisibility(View.VISIBLE);
			activity.tipView.setText(activity.products.get(productIndex).tips);
		}

		// 商品图片
		if (activity.products.get(productIndex).getImg_number() > 0) {
			AppHelper.createAQuery(activity.productImageView, AppHelper.scdetailCacheDir).image(
					activity.products.get(productIndex).img[0], true, true, 200, R.drawable.default_product);
			activity.imageUrl = activity.products.get(productIndex).img[0];
		}
		
	}
	
	@Override
	public final void onError(int requestId, Exception ex) {
		activity.loadingDialog.cancel();
		// The exception is not shown, only a fixed message. The grid and detail views keep their
		// previous state.
		cn.fendedex.assistant.AppHelper.showToast("商品列表请求出现异常");
	}

	@Override
	public final void onCancelled(int requestId) {
		activity.loadingDialog.cancel();
		cn.fendedex.assistant.AppHelper.showToast("取消商品列表请求");
	}
}
