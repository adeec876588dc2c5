/*
 * Stores the channel picked in the spinner on the buy plate and shows its name.
 */
package cn.fendedex.assistant.floatview.panel;

import cn.fendedex.assistant.floatview.SpinnerAlert;

final class ChannelSelectListener implements SpinnerAlert.OnItemSelectListener {
	final BuyPlate plate;

	ChannelSelectListener(BuyPlate buyPlate) {
		this.plate = buyPlate;
	}

	@Override
	public final void onItemSelected(int position, String item) {
		plate.selectedChannelIndex = position;
		// position indexes channels because channelNames was built from that list in the same
		// order.
		plate.selectedChannel = plate.channels.get(plate.selectedChannelIndex);
		plate.selectChannelView.setText(item);
	}
}
