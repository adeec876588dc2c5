package cn.fendedex.assistant.activity.buy;

import android.view.View;

/**
 * The card page's back button and "继续支付" of its failure dialog: back to the pay page (to pay another way).
 */
final class PayFailRetryClickListener implements View.OnClickListener {
    private final OrderPayCardActivity activity;

    PayFailRetryClickListener(OrderPayCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
