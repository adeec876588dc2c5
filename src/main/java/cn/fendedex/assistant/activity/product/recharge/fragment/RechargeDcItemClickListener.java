/*
 * Opens DcDetailActivity for a tapped product row. It passes the host GameInfoActivity's
 * packageName and the product's product_id, so the fragment's activity must be a GameInfoActivity
 * or the casts fail.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.activity.buy.DcDetailActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;

final class RechargeDcItemClickListener implements AdapterView.OnItemClickListener {
	final RechargeDcFragment fragment;

	RechargeDcItemClickListener(RechargeDcFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int id, long position) {
		// Positions are offset by one. Position id reads products entry id - 1, so position 3
		// opens products.get(2), and position products.size() opens the last entry.
		if (id <= fragment.products.size()) {
			Intent intent = new Intent((GameInfoActivity) fragment.activity, DcDetailActivity.class);
			intent.putExtra("packageName", ((GameInfoActivity) fragment.activity).packageName);
			intent.putExtra("product_id", ((ProductInfoModel) fragment.products.get(id - 1)).product_id);
			fragment.startActivity(intent);
		}
	}
}
