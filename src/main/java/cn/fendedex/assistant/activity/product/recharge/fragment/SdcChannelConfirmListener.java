/*
 * Applies the channel picked in the wheel dialog. It takes the entry at selectedChannelIndex from
 * channelList, stores it as the selected channel, shows its name and closes the dialog.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Dialog;
import android.view.View;

final class SdcChannelConfirmListener implements View.OnClickListener
{
    final RechargeSdcFragment fragment;
    private final Dialog dialog;

    SdcChannelConfirmListener(RechargeSdcFragment fragment, Dialog dialog)
    {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The index comes from SdcChannelWheelListener and must lie within channelList, or get
        // throws.
        fragment.selectedChannel = fragment.channelList.get(fragment.selectedChannelIndex);
        fragment.selectChannelView.setText(fragment.selectedChannel.getChannel_name());
        dialog.dismiss();
    }
}
