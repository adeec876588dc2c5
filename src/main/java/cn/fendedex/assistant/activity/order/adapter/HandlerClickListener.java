/*
 * Click handler that passes its fixed row position to the adapter's OrderActionListener through
 * onHandlerClick; while no listener is set, clicks are ignored.
 */
package cn.fendedex.assistant.activity.order.adapter;

import android.view.View;

final class HandlerClickListener implements View.OnClickListener {
    OrderListAdapter adapter;

    private final int position;

    HandlerClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onHandlerClick(position);
        }
    }
}
