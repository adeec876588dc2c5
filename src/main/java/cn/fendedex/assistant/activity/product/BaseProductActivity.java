/*
 * Template base for product screens: onCreate sets the layout a subclass names, then runs its
 * view, data and listener setup in that fixed order, so later steps can use views found earlier.
 * Back presses and the back key both finish the screen with a paired exit animation.
 */
package cn.fendedex.assistant.activity.product;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;

public abstract class BaseProductActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because subclasses look up their views with
        // findViewById there.
        setContentView(getLayoutId());
        initViews();
        initData();
        initListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    public void finishWithAnimation() {
        finish();
        // Called right after finish so this exit transition replaces the default one.
        overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For targets at or above ECLAIR the key is only tracked, and the framework's key-up
            // handling then calls onBackPressed; older targets call it directly on key down.
            // Either way returning true consumes the event.
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) {
                event.startTracking();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
