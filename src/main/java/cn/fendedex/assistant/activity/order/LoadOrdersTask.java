package cn.fendedex.assistant.activity.order;

import java.util.TimerTask;

/** Loads the first page of orders once the screen is up. */
final class LoadOrdersTask extends TimerTask {
    final OrderActivity activity;

    LoadOrdersTask(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OrderActivity.fetchOrderList(activity);
    }
}
