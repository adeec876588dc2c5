package cn.fendedex.assistant.activity.buy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.fendedex.assistant.util.alipay.AlipayPayment;

/**
 * Receives the Alipay SDK's result (message 1, the result string). Paid or being confirmed: the
 * server is asked whether the order is paid; otherwise the page stays for another try.
 */
final class PayCallbackHandler extends Handler {
    private final PayActivity activity;

    PayCallbackHandler(PayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String status = AlipayPayment.resultStatus((String) msg.obj);
        if ("9000".equals(status) || "8000".equals(status)) {
            activity.loading("正在确认支付结果,请稍候...");
            new PayPollThread(activity).start();
        } else if ("6001".equals(status)) {
            activity.showToast("支付已取消");
        } else {
            activity.showToast("支付失败");
        }
    }
}
