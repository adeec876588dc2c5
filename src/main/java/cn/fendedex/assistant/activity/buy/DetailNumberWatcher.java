/*
 * Refreshes the detail page's total price whenever its quantity text changes, using the number
 * readNumber gives for that text.
 */
package cn.fendedex.assistant.activity.buy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reads the typed quantity into buyNumber and shows the total for it.
 */
final class DetailNumberWatcher implements TextWatcher {
    final DcDetailActivity activity;

    DetailNumberWatcher(DcDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int number = activity.readNumber();
        // Rounds to cents: unit price 9.99 and quantity 3 give 2997 after Math.round, shown as
        // ￥29.97; a whole total such as 5 shows as ￥5.0 because of the division by 100.0.
        activity.totalPriceView.setText("￥" + Math.round(activity.unitPrice * number * 100) / 100.0);
    }
}
