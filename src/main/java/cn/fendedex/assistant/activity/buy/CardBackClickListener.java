package cn.fendedex.assistant.activity.buy;

import android.view.View;

final class CardBackClickListener implements View.OnClickListener {
    private final OrderPayCardActivity activity;

    CardBackClickListener(OrderPayCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
