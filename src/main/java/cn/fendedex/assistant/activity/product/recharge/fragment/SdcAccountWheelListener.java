/*
 * Records the wheel's current selection in the fragment as an index into schList, which is read
 * when the account dialog is confirmed.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import cn.fendedex.assistant.widget.WheelView;

final class SdcAccountWheelListener extends WheelView.OnWheelSelectListener
{
    final RechargeSdcFragment fragment;

    SdcAccountWheelListener(RechargeSdcFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onWheelSelected(int i, String s)
    {
        // Wheel position 2 becomes index 0, and position 5 becomes index 3.
        fragment.selectedSchIndex = i - 2;
    }
}
