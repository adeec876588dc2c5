/*
 * Turns the logo's touch stream into drags and drops. ACTION_DOWN records the window and finger
 * start and cancels any tuck. ACTION_MOVE moves the window with the finger, shows the option area
 * and highlights whichever target is under the finger. ACTION_UP either hides the logo, launches
 * the memory-clean rocket, or snaps the logo to the nearer side and saves its position for the
 * game's package. The return value decides whether the click listener also gets the gesture.
 */
package cn.fendedex.assistant.floatview;

import android.app.ActivityManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.GameDao;
import cn.fendedex.assistant.util.AppPrefs;

/**
 * 悬浮球触摸监听
 *
 */
final class LogoTouchListener implements View.OnTouchListener {
    final FloatLogoView view;

    LogoTouchListener(FloatLogoView floatViewImg) {
        view = floatViewImg;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        // Stored on the view so that handleDrag and the click test read the same screen-absolute
        // position.
        view.rawX = ev.getRawX();
        view.rawY = ev.getRawY();
        boolean isClick = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 1、点击
                view.startX = view.params.x;
                view.startY = view.params.y;
                view.downRawX = ev.getRawX();
                view.downRawY = ev.getRawY();
                // Cancels the pending tuck and removes the tucked pose so the logo follows the
                // finger upright.
                view.handler.removeCallbacks(view.resetRunnable);
                view.leftAnimation.reset();
                view.rightAnimation.reset();
                view.logoButton.clearAnimation();
                break;
            case MotionEvent.ACTION_UP:
                // 3、松开
                handleDrag(true);

                //slide out
                view.optionArea.slideOut();
                break;
            case MotionEvent.ACTION_MOVE:
                // 2、滑动
                handleDrag(false);

                // 显示选项区域
                view.optionArea.setVisibility(View.VISIBLE);
                break;
        }

        // Returning false lets the view's own handling produce onClick. A finger that goes down at
        // (100, 500) and up at (105, 506) stays within 10 px on both axes and counts as a tap;
        // ending at (100, 520) is consumed and produces no click.
        if (Math.abs(view.rawX - view.downRawX) < 10 && Math.abs(view.rawY - view.downRawY) < 10) {
            isClick = true;
        }

        return !isClick;
    }

    // 根据拖动位置处理屏蔽区域、清理内存区域和悬浮球位置,isRelease 为 true 表示手指已松开
    private void handleDrag(boolean isRelease) {
        RelativeLayout hideLayout = this.view.optionArea.getHideLayout();
        int[] hideLocations = new int[2];
        hideLayout.getLocationOnScreen(hideLocations);
        float hideLeft = hideLocations[0] - view.viewWidth;
        float hideTop = hideLocations[1] - view.viewHeight;
        float hideRight = hideLocations[0] + hideLayout.getWidth() + view.viewWidth;
        float hideBottom = hideLocations[1] + hideLayout.getHeight() + view.viewHeight;
        boolean isHide = false; //是否在屏蔽区域内
        if (view.rawX >= hideLeft && view.rawX <= hideRight
                && view.rawY >= hideTop && view.rawY <= hideBottom) {
            isHide = true;
            if (isRelease) {
                // The preference decides between asking first and hiding at once.
                if (AppPrefs.isShowHideFloatViewTips()) {
                    FloatViewHideAlert hideAlert = new FloatViewHideAlert(view.getContext());
                    hideAlert.buildConfirmView();
                    hideAlert.show();
                } else {
                    view.setVisibility(View.GONE);
                    // Hiding at once records the top task's package, just as the confirm button
                    // does.
                    GlobalVars.hiddenPackageName = ((ActivityManager.RunningTaskInfo) ((ActivityManager) GlobalVars.context.getSystemService(Context.ACTIVITY_SERVICE))
                            .getRunningTasks(1).get(0)).topActivity.getPackageName();
                }
            } else {
                // While the finger is still down over the target, only the highlight changes.
                view.optionArea.setFocusState();
            }
        } else {
            this.view.optionArea.setNormalState();
        }

        RelativeLayout clearLayout = this.view.optionArea.getClearMemoryLayout();
        int[] clearLocations = new int[2];
        clearLayout.getLocationOnScreen(clearLocations);
        float clearLeft = clearLocations[0] - view.viewWidth;
        float clearTop = clearLocations[1] - view.viewHeight;
        float clearRight = clearLocations[0] + clearLayout.getWidth() + view.viewWidth;
        float clearBottom = clearLocations[1] + clearLayout.getHeight() + view.viewHeight;
        boolean isClear = false;

        if (view.rawX >= clearLeft && view.rawX <= clearRight
                && view.rawY >= clearTop && view.rawY <= clearBottom) {
            isClear = true;
            if (isRelease) {
                // A drop on the clear target hides the logo, restores its normal icon and size and
                // launches the rocket from the finger; RocketFinishedListener shows the logo again
                // afterward.
                view.setVisibility(View.GONE);
                view.logoButton.setImageResource(R.drawable.fv_logo_selector);
                view.logoButton.setLayoutParams(view.smallParams);
                view.rocketView.launch((int) view.rawX, (int) view.rawY, new RocketFinishedListener(view));
            } else {
                // Hovering over the clear target shows the enlarged rocket icon.
                view.logoButton.setImageResource(R.drawable.rocket_icon);
                view.logoButton.setLayoutParams(view.bigParams);
            }
        } else {
            view.logoButton.setImageResource(R.drawable.fv_logo_selector);
            view.logoButton.setLayoutParams(view.smallParams);
        }

        // 如果点击空白处,则isMove=true
        boolean isMove = false;
        // Only a drop outside both targets counts as a move, and only a move saves its position.
        if (!isHide && !isClear) {
            isMove = true;
        }

        // The new position is the start position plus the finger offset. Start (0, 600), down at
        // (60, 660) and finger now at (300, 900) give (240, 840).
        view.params.x = (int) (view.startX + view.rawX - view.downRawX);
        view.params.y = (int) (view.startY + view.rawY - view.downRawY);

        // y is clamped to [0, screenHeight - viewHeight]; x is not clamped during a drag, so the
        // logo can pass the side edges.
        if (view.params.y < 0) {
            view.params.y = 0;
        } else if (view.params.y > view.screenHeight - view.viewHeight) {
            view.params.y = view.screenHeight - view.viewHeight;
        }

        if (isRelease) {
            // A release past either edge tucks the logo right away without the timer. A release
            // inside shows it pressed and starts the 10-second countdown, and ACTION_DOWN has
            // already removed any pending one.
            if (view.params.x < 0) {
                view.handler.removeCallbacks(view.resetRunnable);
                view.logoButton.setPressed(false);
                view.logoButton.startAnimation(view.leftAnimation);
            } else if (view.params.x > view.screenWidth - view.viewWidth) {
                view.handler.removeCallbacks(view.resetRunnable);
                view.logoButton.setPressed(false);
                view.logoButton.startAnimation(view.rightAnimation);
            } else {
                view.logoButton.setPressed(true);
                view.handler.postDelayed(view.resetRunnable, 10000L);
            }

            // Snaps to the nearer side using half the free width as the split, as
            // LogoResetRunnable does.
            if (view.params.x <= (view.screenWidth - view.viewWidth) / 2) {
                view.params.x = 0;
            } else {
                view.params.x = view.screenWidth - view.viewWidth;
            }

            if (isMove) {
                GameDao.saveFvLogoLocation(view.game.packageName, view.params.x, view.params.y);
            } else {
                // A drop on a target puts the logo back at the location saved for this package,
                // snapped to the saved side.
                if (GameDao.getFvLogoLocation(view.game.packageName).x <= (view.screenWidth - view.viewWidth) / 2) {
                    view.params.x = 0;
                } else {
                    view.params.x = view.screenWidth - view.viewWidth;
                }
                view.params.y = GameDao.getFvLogoLocation(view.game.packageName).y;
            }

            // The clear drop returns without applying params; RocketFinishedListener applies them
            // when it shows the logo again.
            if (isClear) {
                view.setVisibility(View.GONE);
                return;
            }
        }
        view.windowManager.updateViewLayout(view, view.params);
    }
}
