/*
 * Runs when the rocket's upward flight ends. It cleans background processes and shows a two-line
 * result with both returned numbers enlarged and colored. It then hides the rocket icon, pops the
 * result panel and schedules the hide step after one second.
 */
package cn.fendedex.assistant.floatview;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;

import cn.fendedex.assistant.util.AppHelper;

/**
 * 火箭动画事件
 *
 */
final class RocketAnimationListener implements Animation.AnimationListener {
    final FloatViewLaunchRocketView rocketView;

    RocketAnimationListener(FloatViewLaunchRocketView floatViewLaunchRocketView) {
        rocketView = floatViewLaunchRocketView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The first two entries of the returned array are the two numbers placed in the message.
        long[] result = AppHelper.cleanBackgroundProcesses(rocketView.getContext());
        String resultStr = "\u71c3\u70e7\u4e86" + result[0] + "\u4e2a\u540e\u53f0\u8fdb\u7a0b\n\u91ca\u653e\u4e86" + result[1] + "M\u5185\u5b58";
        ColorStateList csl = ColorStateList.valueOf(0xff218fff);
        SpannableStringBuilder ssb = new SpannableStringBuilder(resultStr);
        // Both spans set a 40 px size and the same color; each needs its own instance because one
        // span object marks only one range.
        TextAppearanceSpan firstSpan = new TextAppearanceSpan(null, Typeface.NORMAL, 40, csl, null);
        TextAppearanceSpan endSpan = new TextAppearanceSpan(null, Typeface.NORMAL, 40, csl, null);

        // The first range starts after the three-character prefix and ends where the next literal
        // begins, so it covers exactly the digits of result[0]. With result[0] = 5 the range is
        // [3, 4). The second range likewise starts three characters into the third literal and
        // covers the digits of result[1].
        ssb.setSpan(firstSpan, 3, resultStr.indexOf("\u540e\u53f0"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(endSpan, resultStr.indexOf("\u91ca\u653e\u4e86") + 3, resultStr.indexOf("\u5185\u5b58"), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        rocketView.resultView.setText(ssb);

        rocketView.rocketIcon.setVisibility(View.GONE);
        rocketView.resultLayout.setVisibility(View.VISIBLE);
        rocketView.resultLayout.startAnimation(rocketView.rocketAnimation);

        // The delay counts from the flight's end, so the 300 ms pop finishes before the panel is
        // hidden.
        rocketView.postDelayed(new RocketHideRunnable(this), 1000);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
