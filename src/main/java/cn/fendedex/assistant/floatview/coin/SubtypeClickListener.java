/*
 * Applies the tapped subtype: it replaces the product filter, reloads the list from page 1, and
 * resets the server picker by clearing its label and fetching that subtype's server groups.
 */
package cn.fendedex.assistant.floatview.coin;

import android.view.View;
import android.widget.AdapterView;

import cn.fendedex.assistant.entity.ProductListCondition;

final class SubtypeClickListener implements AdapterView.OnItemClickListener {
	final CoinListPlate plate;

	SubtypeClickListener(CoinListPlate plate) {
		this.plate = plate;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.plate.conditions.clear();
		// The "-1" sentinel clears the filter and label instead of adding a condition, though
		// selectedSubtypeId still becomes "-1".
		if ("-1".equals(this.plate.subtypes.get(position).getId())) {
			this.plate.typeTextView.setText("");
		} else {
			this.plate.typeTextView.setText(this.plate.subtypes.get(position).getName());
			ProductListCondition condition = new ProductListCondition("product_subtype_id", "", String.valueOf(this.plate.subtypes.get(position).getId()));
			this.plate.conditions.add(condition);
		}
		this.plate.refreshGrid.setVisibility(View.VISIBLE);
		this.plate.typeGridView.setVisibility(View.GONE);
		this.plate.refreshGrid.setRefreshing();
		this.plate.selectedSubtypeId = this.plate.subtypes.get(position).getId();
		this.plate.pageNo = 1;
		// While a request is out, loadProducts does nothing, so the pending flag has that response
		// dropped and the query re-sent.
		if (!this.plate.canRequest) this.plate.reloadPending = true;
		this.plate.loadProducts();
		this.plate.serverTextView.setText("");
		this.plate.loadServerGroups();
		this.plate.panelMode = 0;
	}
}
