package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the payment app is not here): no payment is made, every
 * call comes back unpaid, as when the user cancels in the payment app (resultStatus 6001).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's pay; the result string has the SDK's form. */
    public String pay(String payInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
