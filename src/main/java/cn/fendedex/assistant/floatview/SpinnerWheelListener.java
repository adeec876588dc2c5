/*
 * Wheel callback that stores the wheel's reported index minus one as selectedIndex, which the
 * confirm listener uses directly to index items.
 */
package cn.fendedex.assistant.floatview;

import cn.fendedex.assistant.widget.WheelView;

final class SpinnerWheelListener extends WheelView.OnWheelSelectListener{
    final SpinnerAlert owner;
    
    SpinnerWheelListener(SpinnerAlert alert) {
       owner = alert;
    }

	@Override
	public final void onItemSelected(int i, String s) {
		owner.selectedIndex = i - 1;
	}

}
