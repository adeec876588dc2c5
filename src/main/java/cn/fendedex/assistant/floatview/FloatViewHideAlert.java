/*
 * Builds a centered overlay dialog that asks the user to confirm hiding the floating logo.
 * buildConfirmView must run before show, because it inflates the content, wires the confirm and
 * cancel listeners and fills layoutParams. show hides the logo registered in GlobalVars.fvImg and
 * adds this window; hide restores the logo and removes the window. The instance also registers
 * itself in GlobalVars.fvHideAlert.
 */
package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;

/**
 * 屏蔽提醒视图
 *
 */
public class FloatViewHideAlert extends LinearLayout {

    /**
     * Package-private so that HideConfirmClickListener can remove this window directly.
     */
    WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public FloatViewHideAlert(Context context) {
        super(context);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        GlobalVars.fvHideAlert = this;
    }

    public final void buildConfirmView() {
        // attachToRoot is true, so the inflated layout becomes children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.fv_hide_confirm, this, true);
        Button confirmBtn = (Button) this.findViewById(R.id.fv_comfirm_hide_true);
        Button cancelBtn = (Button) this.findViewById(R.id.fv_comfirm_hide_false);
        CheckBox isShowAgainCheckbox = (CheckBox) this.findViewById(R.id.is_show_again_check);

        confirmBtn.setOnClickListener(new HideConfirmClickListener(this, isShowAgainCheckbox));
        cancelBtn.setOnClickListener(new HideCancelClickListener(this));
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch-modal, so touches outside the dialog reach the windows
        // behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    }

    final void show() {
        GlobalVars.fvImg.setVisibility(View.GONE);
        // WindowManager rejects adding a view that is already attached, so a second show needs a
        // hide in between.
        windowManager.addView(this, layoutParams);
    }

    final void hide() {
        GlobalVars.fvImg.setVisibility(View.VISIBLE);
        windowManager.removeView(this);
    }
}
