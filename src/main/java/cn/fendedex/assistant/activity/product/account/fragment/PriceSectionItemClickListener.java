/*
 * Passes a tap on a price row to GamePriceSectionFragment's listener, with the label and value at
 * that position, and does nothing when no listener is set.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.view.View;
import android.widget.AdapterView;

final class PriceSectionItemClickListener implements AdapterView.OnItemClickListener {
	final GamePriceSectionFragment owner;

    PriceSectionItemClickListener (GamePriceSectionFragment fragment)
    {
        owner = fragment;
    }

     @Override
     public void onItemClick(AdapterView<?> parent,View view,int position,long id)
    {
        // priceLabels and priceValues are read at the same index, so they must be parallel arrays
        // at least as long as the list.
        if(owner.listener != null)
            owner.listener.onPriceSelected(owner.priceLabels[position], owner.priceValues[position]);
    }
}
