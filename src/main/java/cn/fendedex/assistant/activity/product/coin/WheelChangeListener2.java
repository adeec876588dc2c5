/*
 * Records the item the edit page's wheel stops on, for SelectTimeOkListener to use.
 */
package cn.fendedex.assistant.activity.product.coin;

import cn.fendedex.assistant.widget.WheelView;

/** 滚轮停在某项：记下它（滚轮的行号含上方 1 行空白，即 setOffset(1)） */
final class WheelChangeListener2 extends WheelView.OnWheelSelectListener {

	final GameCoinSoldEditActivity activity;

	WheelChangeListener2(GameCoinSoldEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onWheelSelected(int index, String item) {
		// Index 1, the first real item, becomes selectedTimeIndex 0, a position in the item list.
		activity.selectedTimeIndex = index - 1;
		activity.selectedTime = item;
	}
}
