/*
 * Base for one tab of the floating menu. Content is inflated into the plate itself, and showAlert
 * opens a page over it in the fixed order attach, setupViews, show, with no parent page and no
 * separate host, so the page is added to this plate.
 */
package cn.fendedex.assistant.floatview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.fendedex.assistant.common.GlobalVars;

/**
 * 悬浮菜单的一个板块（一个标签页的内容），由 FvBaseMain.addPlate 加入菜单
 */
public abstract class FvBasePlate extends FrameLayout {

    public FvBasePlate(Context context) {
        super(context);
    }

    public final void setContentLayout(int layout) {
        LayoutInflater.from(getContext()).inflate(layout, this, true);
    }

    /**
     * 在本板块之上打开一个页面或弹框
     */
    public final void showAlert(FvBaseView view) {
        view.attach(this, null, null);
        view.setupViews();
        view.show();
    }

    public static void showLoading(String text) {
        GlobalVars.fvMain.showLoading(text);
    }

    public static void hideLoading() {
        GlobalVars.fvMain.hideLoading();
    }
}
