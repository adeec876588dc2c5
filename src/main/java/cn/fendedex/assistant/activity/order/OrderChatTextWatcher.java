package cn.fendedex.assistant.activity.order;

import android.text.Editable;
import android.text.TextWatcher;

final class OrderChatTextWatcher implements TextWatcher {
    OrderChatActivity activity;

    OrderChatTextWatcher(OrderChatActivity paramOrderChatActivity) {
        this.activity = paramOrderChatActivity;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
                                  int paramInt2, int paramInt3) {

    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
                              int paramInt2, int paramInt3) {

    }
}
