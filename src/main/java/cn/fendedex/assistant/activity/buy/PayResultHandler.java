/*
 * Turns the poll thread's messages into screen changes on the main thread, where the pay page's
 * dialog and views can be touched.
 */
package cn.fendedex.assistant.activity.buy;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.fendedex.assistant.activity.order.OrderSuccessActivity;

/**
 * Result of PayPollThread: 1 = the order is paid (the success page replaces the pay page),
 * 2 = no payment seen yet.
 */
final class PayResultHandler extends Handler {
    private final PayActivity activity;

    PayResultHandler(PayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.destroyDialog();
        // Cleared on either result so a poll loop still running stops at its next check of
        // loadingFlag.
        activity.loadingFlag = false;
        if (msg.what == 1) {
            activity.showToast(activity.productName + " 支付成功");
            Intent intent = new Intent(activity, OrderSuccessActivity.class);
            intent.putExtra("order_id", activity.orderId);
            activity.startActivity(intent);
            // Finishing after the start leaves the success page in place of the pay page, so back
            // does not return to paying.
            activity.finish();
        } else {
            // Any message other than 1 lands here and keeps the pay page open.
            activity.showToast("暂未收到支付结果，请稍后在我的订单中查看");
        }
    }
}
