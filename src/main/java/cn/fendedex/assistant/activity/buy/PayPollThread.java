package cn.fendedex.assistant.activity.buy;

import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.log.Logger;

/**
 * Asks the server for the order (order.get_order_info) until it is no longer unpaid, at most five
 * times two seconds apart, while loadingFlag stays set. Sends the page's resultHandler message 1
 * with the order once it is paid, else message 2.
 */
final class PayPollThread extends Thread {
    private final PayActivity activity;

    PayPollThread(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingFlag = true;
        OrderInfoRequestParam param = new OrderInfoRequestParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setOrder_id(activity.orderId);
        CachedHttpService service = new CachedHttpService(null);
        for (int i = 0; i < 5 && activity.loadingFlag; i++) {
            try {
                OrderModel order = (OrderModel) service.execute2(0, "order.get_order_info", param, OrderModel.class);
                if (order != null && order.getOrder_status() != 0) {
                    activity.resultHandler.obtainMessage(1, order).sendToTarget();
                    return;
                }
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                Logger.error("PayPollThread", "run", String.valueOf(e.getMessage()));
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
        activity.resultHandler.sendEmptyMessage(2);
    }
}
