/*
 * Base for alerts: on construction it paints the whole view with ARGB 0x99000000, a partly
 * transparent black backdrop.
 */
package cn.fendedex.assistant.floatview.base;

import android.content.Context;

/**
 * 悬浮菜单中的弹框：半透明底，内容居中
 */
public abstract class FvBaseAlert extends FvBaseView {

    public FvBaseAlert(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
    }
}
