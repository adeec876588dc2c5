/*
 * Forwards a tap on one row's button to the owning ProductAdapter's listener, passing the row
 * position captured at bind time; a null listener ignores the tap.
 */
package cn.fendedex.assistant.activity.product.recharge.adapter;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final ProductAdapter adapter;
    private final int position;
    
    ButtonClickListener(ProductAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
    	if(adapter.listener != null) {
    		adapter.listener.onButtonClick(position);
    	}
    }
}
