/*
 * Passes the id and name of the tapped row in CoinTypeFragment's subtypes list to its listener,
 * and does nothing when no listener is set.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.view.View;
import android.widget.AdapterView;

final class SubtypeItemClickListener implements AdapterView.OnItemClickListener {
	
	final CoinTypeFragment fragment;
	
	SubtypeItemClickListener(CoinTypeFragment fragment){
		this.fragment =fragment;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes subtypes directly, so the -1 placeholder row is reported like any
		// other row.
		if (fragment.listener != null) {
			fragment.listener
			.onSubtypeSelected(
					fragment.subtypes
							.get(position)
							.getId(),
							fragment.subtypes
							.get(position)
							.getName());
		}
	}
	
}
