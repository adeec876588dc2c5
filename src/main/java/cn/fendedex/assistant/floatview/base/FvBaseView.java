/*
 * Base for pages stacked inside a plate. A page records its plate, opener and host through attach,
 * builds itself in setupViews, and show adds it full size to the host or, without one, to the
 * plate. openView repeats that chain for a child page that shares this page's plate and host.
 */
package cn.fendedex.assistant.floatview.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.fendedex.assistant.common.GlobalVars;

/**
 * 悬浮菜单中盖在板块上的页面（选择器、表单、弹框）。打开者先 attach，再 setupViews 建立内容，
 * 最后 show 把它铺满加到板块上；close 把它移走，下面的页面重新露出。
 */
public abstract class FvBaseView extends FrameLayout {

    /** 打开本页面的页面；由板块直接打开时为 null */
    public FvBaseView parentView;
    /** 本页面所在的板块 */
    protected FvBasePlate plate;
    /** 加到哪个容器上；null 时加到板块上 */
    private ViewGroup host;

    public FvBaseView(Context context) {
        super(context);
        // 吃掉触摸，下面的页面不会被点到
        setClickable(true);
    }

    /**
     * 建立页面内容，由打开者在 show() 之前调用一次
     */
    public abstract void setupViews();

    /**
     * 把布局加到本页面中，居中显示
     */
    public final void setContentLayout(int layout) {
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        // The inflated layout is the last child, so its gravity is set to centre; the cast holds
        // because inflating into this FrameLayout gives the root FrameLayout params.
        View content = getChildAt(getChildCount() - 1);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.CENTER;
    }

    public final void attach(FvBasePlate plate, FvBaseView parent, ViewGroup host) {
        this.plate = plate;
        this.parentView = parent;
        this.host = host;
    }

    public final void show() {
        ViewGroup target = host != null ? host : plate;
        target.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 在本页面之上打开另一个页面，关闭它时回到本页面
     */
    public final void openView(FvBaseView view) {
        view.attach(plate, this, host);
        view.setupViews();
        view.show();
    }

    public void close() {
        // Removing the page from whatever parent holds it makes close do nothing when the page was
        // never shown or was already closed.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public static void showLoading(String text) {
        GlobalVars.fvMain.showLoading(text);
    }

    public static void hideLoading() {
        GlobalVars.fvMain.hideLoading();
    }
}
