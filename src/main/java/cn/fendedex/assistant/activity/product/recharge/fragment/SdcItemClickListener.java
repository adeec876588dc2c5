/*
 * Marks a tapped price entry as checked in the fragment's price adapter and shows the matching
 * product.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.view.View;
import android.widget.AdapterView;

final class SdcItemClickListener implements AdapterView.OnItemClickListener
{
    final RechargeSdcFragment fragment;


    SdcItemClickListener(RechargeSdcFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The raw adapter position goes to both calls with no offset, so the checked row and the
        // shown product share one index.
        fragment.priceAdapter.setCheckedPosition(i);
        fragment.showProduct(i);
    }
}
