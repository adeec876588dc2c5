/*
 * Switches the fragment between choosing an existing account and typing one in, driven by which
 * radio button is checked.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.view.View;
import android.widget.RadioGroup;

import cn.fendedex.assistant.R;

final class SdcRadioCheckListener
    implements RadioGroup.OnCheckedChangeListener
{
    final RechargeSdcFragment fragment;

    SdcRadioCheckListener(RechargeSdcFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        // Any other checked id, such as -1 when the group is cleared, changes nothing.
        switch (i)
        {
        case R.id.radio_sel:
            // The select option reloads the account list on every check before its layout is
            // shown; the input option loads nothing.
            fragment.loadScAccounts();
            fragment.selSchLayout.setVisibility(View.VISIBLE);
            fragment.inputSchLayout.setVisibility(View.GONE);
            break;

        case R.id.radio_input:
            fragment.selSchLayout.setVisibility(View.GONE);
            fragment.inputSchLayout.setVisibility(View.VISIBLE);
            break;

        }
    }
}
