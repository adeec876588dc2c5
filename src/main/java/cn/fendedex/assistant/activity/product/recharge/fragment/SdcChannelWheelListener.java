/*
 * Keeps the fragment's selectedChannelIndex in step with the channel wheel, so
 * SdcChannelConfirmListener can read the chosen channel.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import cn.fendedex.assistant.widget.WheelView;

    final class SdcChannelWheelListener extends WheelView.OnWheelSelectListener
    {
        final RechargeSdcFragment fragment;

    SdcChannelWheelListener(RechargeSdcFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onWheelSelected(int i, String s)
    {
        // Subtracting 2 maps wheel position 2 to channelList index 0.
        this.fragment.selectedChannelIndex = i - 2;
    }
    }
