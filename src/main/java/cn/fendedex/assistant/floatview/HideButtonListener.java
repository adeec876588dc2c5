/*
 * Click handler for the hide button that builds a fresh confirmation alert on each click, calling
 * buildConfirmView before show.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

final class HideButtonListener implements View.OnClickListener {
    final FvMain owner;

    HideButtonListener(FvMain main) {
        owner = main;
    }

    public final void onClick(View v) {
        FloatViewHideAlert alertHide = new FloatViewHideAlert(owner.getContext());
        alertHide.buildConfirmView();
        alertHide.show();
    }
}
