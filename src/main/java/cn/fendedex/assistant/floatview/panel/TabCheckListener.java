/*
 * Switches the buy plate between picking an owned account and typing one in.
 */
package cn.fendedex.assistant.floatview.panel;

import android.view.View;
import android.widget.RadioGroup;

import cn.fendedex.assistant.R;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final BuyPlate plate;

	TabCheckListener(BuyPlate buyPlate) {
		this.plate = buyPlate;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// 选择Tab
		switch (checkedId) {
		case R.id.radio_sel:
			// Choosing the pick tab reloads the account list first. The input tab sends no
			// request, and any other id changes nothing.
			plate.refreshAccounts();
			plate.selSchLayout.setVisibility(View.VISIBLE);
			plate.inputSchLayout.setVisibility(View.GONE);
			break;
		case R.id.radio_input:
			plate.selSchLayout.setVisibility(View.GONE);
			plate.inputSchLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
