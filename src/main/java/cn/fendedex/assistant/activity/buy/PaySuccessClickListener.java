package cn.fendedex.assistant.activity.buy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * "查看订单" of the card success dialog: closes the pay page behind (PayActivity.currentActivity)
 * and this one, and opens the order list.
 */
final class PaySuccessClickListener implements View.OnClickListener {
    private final OrderPayCardActivity activity;

    PaySuccessClickListener(OrderPayCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Activity payPage = PayActivity.currentActivity != null ? PayActivity.currentActivity.get() : null;
        if (payPage != null) {
            payPage.finish();
        }
        Intent intent = new Intent();
        // The order list (activity.order.OrderActivity) is named, not linked: it is built with the orders screens.
        intent.setClassName(activity, "cn.fendedex.assistant.activity.order.OrderActivity");
        activity.startActivity(intent);
        activity.finish();
    }
}
