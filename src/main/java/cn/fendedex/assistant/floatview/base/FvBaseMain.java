/*
 * Builds the floating menu frame by inflating its layout into itself and keeping references to the
 * plate container, loading overlay and title. Plates are added hidden and shown one at a time by
 * showPlate. Plates and pages reach the single loading overlay through static helpers that go
 * through GlobalVars.
 */
package cn.fendedex.assistant.floatview.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;

/**
 * 悬浮菜单的外框（布局 fv_main）：标题栏、标签栏、板块容器（一次只显示一个板块）和加载提示
 */
public abstract class FvBaseMain extends FrameLayout {

    private FrameLayout plateContainer;
    private View loadingLayout;
    private TextView loadingText;
    private TextView titleView;

    public FvBaseMain(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fv_main, this, true);
        plateContainer = (FrameLayout) findViewById(R.id.fv_plate_container);
        loadingLayout = findViewById(R.id.fv_loading_layout);
        loadingText = (TextView) findViewById(R.id.fv_loading_text);
        titleView = (TextView) findViewById(R.id.fv_main_title);
        findViewById(R.id.fv_main_close).setOnClickListener(new MainCloseListener(this));
    }

    /**
     * 回到游戏：收起菜单，露出悬浮球
     */
    public final void close() {
        setVisibility(GONE);
        // Closing only hides the menu, keeping its plates and their state, and asks the floating
        // ball in GlobalVars to show.
        GlobalVars.fvImg.show();
    }

    public final void addPlate(FvBasePlate plate) {
        // Added hidden so a new plate never appears until showPlate picks it.
        plate.setVisibility(GONE);
        plateContainer.addView(plate, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void showPlate(FvBasePlate plate) {
        for (int i = 0; i < plateContainer.getChildCount(); i++) {
            View child = plateContainer.getChildAt(i);
            // Every child other than the given one is hidden, so passing a plate that is not in
            // the container hides them all.
            child.setVisibility(child == plate ? VISIBLE : GONE);
        }
    }

    public final void showLoading(String text) {
        loadingText.setText(text);
        loadingLayout.setVisibility(VISIBLE);
    }

    public final void hideLoading() {
        loadingLayout.setVisibility(GONE);
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }
}
