/*
 * Opens the detail screen for a tapped product row, taking the product from CoinFragment's
 * products list and passing its product_id as an intent extra.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.activity.buy.CoinDetailActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

final class CoinItemClickListener implements AdapterView.OnItemClickListener {

	final CoinFragment fragment;
	
	CoinItemClickListener(CoinFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The product index is one less than the list position, so a tap at position 3 reads
		// products.get(2); the check keeps position - 1 below the list size.
		if (position <= fragment.products.size()) {
			Intent intent = new Intent(fragment.activity, CoinDetailActivity.class);
			ProductInfoModel productInfo = (ProductInfoModel) fragment.products.get(position - 1);
			intent.putExtra("product_id", productInfo.product_id);
			fragment.startActivity(intent);
		}

	}
}
