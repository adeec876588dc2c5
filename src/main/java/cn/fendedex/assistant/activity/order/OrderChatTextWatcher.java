/*
 * TextWatcher bound to an OrderChatActivity whose three callbacks all have empty bodies, so
 * registering it on an input field reacts to no edit at all, and the stored activity reference is
 * never read.
 */
package cn.fendedex.assistant.activity.order;

import android.text.Editable;
import android.text.TextWatcher;

final class OrderChatTextWatcher implements TextWatcher {
    OrderChatActivity activity;

    OrderChatTextWatcher(OrderChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }
}
