/*
 * After each edit, compares the quantity text with the number the page reads back from it; when
 * they differ the field is rewritten with cursor at the end, otherwise the total is refreshed.
 */
package cn.fendedex.assistant.activity.buy;

import android.text.Editable;
import android.text.TextWatcher;

/** 件数改变：超过库存时改为库存，再更新总价 */
final class CoinNumberWatcher implements TextWatcher {

    final CoinDetailActivity activity;

    CoinNumberWatcher(CoinDetailActivity activity) {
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
        String number = String.valueOf(activity.readNumber());
        // Rewriting the field fires this watcher again, so showTotal runs on that pass once text
        // and number agree; empty text skips the rewrite so the field can be cleared.
        if (s.length() > 0 && !number.equals(s.toString().trim())) {
            activity.numberEdit.setText(number);
            activity.numberEdit.setSelection(number.length());
            return;
        }
        activity.showTotal();
    }
}
