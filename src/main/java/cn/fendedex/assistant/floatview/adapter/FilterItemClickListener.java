/*
 * Click handler bound to one filter row: it stores that row's position as the adapter's selection
 * and asks the list to redraw.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.view.View;

final class FilterItemClickListener implements View.OnClickListener {

	final ProductFilterAdapter adapter;
	private final int position;

	FilterItemClickListener(ProductFilterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
	}

}
