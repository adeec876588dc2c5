/*
 * Closes the hide confirmation and restores the logo, without changing the tips preference or
 * hiding anything.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

/**
 * 取消隐藏
 *
 */
final class HideCancelClickListener implements View.OnClickListener {

    final FloatViewHideAlert alert;

    HideCancelClickListener(FloatViewHideAlert hideConformView) {
        this.alert = hideConformView;
    }

    //隐藏
    @Override
    public final void onClick(View v) {
        alert.hide();
    }
}
