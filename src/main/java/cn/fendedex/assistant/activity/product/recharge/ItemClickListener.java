/*
 * Handles taps on the price grid. It marks the tapped cell as checked and refills every detail
 * view of the screen from the product at the same index. The list is reached through the callback
 * that built the grid, so grid positions must match the product list one to one.
 * ProductListCallback keeps this true by adding one price per product, in list order.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.StringUtils;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ProductListCallback parent;
	
	ItemClickListener(ProductListCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
		parent.activity.amountAdapter.setCheckedPosition(position);
		// 首充号详情置入
		parent.activity.productId = parent.activity.products.get(position).product_id;
		parent.activity.productNameView.setText(parent.activity.products.get(position).game_name + ": "
				+ parent.activity.products.get(position).product_subtype_name);
		parent.activity.productTitleView.setText(parent.activity.products.get(position).product_title);
		// An empty server name is shown with the fixed text used for products valid on all
		// servers.
		String serverName = TextUtils.isEmpty(parent.activity.products.get(position).server_name) ? "全区服通用"
				: parent.activity.products.get(position).server_name;
		parent.activity.serverView.setText("服务器：" + parent.activity.products.get(position).product_subtype_name + "/"
				+ serverName);
		if (StringUtils.isNotBlank(parent.activity.products.get(position).seller_shop_name)) {
			parent.activity.sellerView.setVisibility(View.VISIBLE);
			parent.activity.sellerView.setText("所属商家: " + parent.activity.products.get(position).seller_shop_name);
		} else {
			parent.activity.sellerView.setVisibility(View.GONE);
		}
		parent.activity.priceView.setText("￥" + parent.activity.products.get(position).product_price);
		// A discount is shown only when it lies strictly between 0 and 10. For example, 8.5
		// displays as "8.5折", while 0 or 10 hides the label.
		if (parent.activity.products.get(position).product_discount_info > 0
				&& parent.activity.products.get(position).product_discount_info < 10) {
			parent.activity.discountView.setVisibility(View.VISIBLE);
			parent.activity.discountView.setText(parent.activity.products.get(position).product_discount_info + "折");
		} else {
			parent.activity.discountView.setVisibility(View.GONE);
		}
		// The HTML description is converted to plain text, so tags are dropped and markup styling
		// is lost.
		parent.activity.descView.setText(Html.fromHtml(parent.activity.products.get(position).product_info).toString());
		parent.activity.totalPriceView.setText("￥" + parent.activity.products.get(position).product_price);
		if (StringUtils.isBlank(parent.activity.products.get(position).tips)) {
			parent.activity.tipView.setVisibility(View.GONE);
		} else {
			parent.activity.tipView.setVisibility(View.VISIBLE);
			parent.activity.tipView.setText(parent.activity.products.get(position).tips);
		}

		// 商品图片
		if (parent.activity.products.get(position).getImg_number() > 0) {
			AppHelper.createAQuery(parent.activity.productImageView, AppHelper.scdetailCacheDir).image(
					parent.activity.products.get(position).img[0], true, true, 200, R.drawable.default_product);
			parent.activity.imageUrl = parent.activity.products.get(position).img[0];
		}
	}
}
