/*
 * Click listener for the menu's close button; every click calls close on the owning menu, which
 * hides it and shows the ball.
 */
package cn.fendedex.assistant.floatview.base;

import android.view.View;

/**
 * 菜单的“返回游戏”按钮
 */
final class MainCloseListener implements View.OnClickListener {
    final FvBaseMain owner;

    MainCloseListener(FvBaseMain main) {
        owner = main;
    }

    @Override
    public final void onClick(View v) {
        owner.close();
    }
}
