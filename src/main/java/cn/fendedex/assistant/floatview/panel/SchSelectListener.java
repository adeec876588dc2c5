/*
 * Applies a pick from the first-charge account spinner. It stores the index, account model and
 * account name on the buy plate, then opens the product list for that account.
 */
package cn.fendedex.assistant.floatview.panel;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.floatview.SpinnerAlert;

final class SchSelectListener implements SpinnerAlert.OnItemSelectListener {
	final BuyPlate plate;

	SchSelectListener(BuyPlate buyPlate) {
		this.plate = buyPlate;
	}

	@Override
	public final void onItemSelected(int position, String item) {
		// position indexes schAccounts because schNames was built from that list in the same
		// order. A null entry only shows a toast.
		plate.selectedSchIndex = position;
		plate.selectedSch = plate.schAccounts.get(plate.selectedSchIndex);
		if (plate.selectedSch == null) {
			AppHelper.showToast("请选择您的首充号");
		} else {
			plate.selectSchView.setText(item);
			plate.selectedAccount = plate.selectedSch.sc_account;
			ProductListAlert alert = new ProductListAlert(plate.getContext(),
					plate.selectedSch, plate.gameName, plate.gameId,
					plate.selectedAccount);
			plate.showAlert(alert);
		}
	}
}
