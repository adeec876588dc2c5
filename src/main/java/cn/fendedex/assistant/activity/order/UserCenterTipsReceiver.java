/*
 * Restarts the order list from page one when a broadcast carries push_msg_type 0; a missing extra
 * reads as -1 and is ignored.
 */
package cn.fendedex.assistant.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** An order push (push_msg_type 0, sent by PushDataHandler) reloads the order list. */
final class UserCenterTipsReceiver extends BroadcastReceiver {
    final OrderActivity activity;

    UserCenterTipsReceiver(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("push_msg_type", -1) == 0) {
            // Reset first, so the fetch loads page one.
            OrderActivity.resetPageNo(activity);
            OrderActivity.fetchOrderList(activity);
        }
    }
}
