/*
 * Handles a tap on the price grid. It marks that cell selected and shows the product at the same
 * index, relying on the grid and products list sharing one order.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;
import android.widget.AdapterView;

final class ProductItemClickListener2 implements AdapterView.OnItemClickListener {
	final BuyPlate plate;

	ProductItemClickListener2(BuyPlate buyPlate) {
		this.plate = buyPlate;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		plate.productAdapter.setSelectedIndex(position);
		plate.showProduct(position);
	}
}
