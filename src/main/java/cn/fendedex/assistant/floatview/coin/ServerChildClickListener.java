/*
 * Applies the tapped server: shows its name, closes the server panel, and reloads the product list
 * from page 1 filtered by that server's id.
 */
package cn.fendedex.assistant.floatview.coin;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.entity.ProductListCondition;

final class ServerChildClickListener implements AdapterView.OnItemClickListener {
	final CoinListPlate plate;

	ServerChildClickListener(CoinListPlate plate) {
		this.plate = plate;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.plate.serverTextView.setText(this.plate.serverChildren.get(position).getServer_name());
		this.plate.refreshGrid.setVisibility(View.VISIBLE);
		this.plate.serverLayout.setVisibility(View.GONE);
		this.plate.refreshGrid.setRefreshing();
		// Clearing first drops any subtype condition, so only the server filter is sent.
		this.plate.conditions.clear();
		ProductListCondition condition = new ProductListCondition("server_id", "", String.valueOf(this.plate.serverChildren.get(position).getServer_id()));
		this.plate.conditions.add(condition);
		this.plate.pageNo = 1;
		// If a request is out, loadProducts does nothing, and the pending flag has that response
		// dropped and the query re-sent.
		if (!this.plate.canRequest) this.plate.reloadPending = true;
		this.plate.loadProducts();
		this.plate.panelMode = 0;
	}
}
