/*
 * Base screen that inflates whatever layout a subclass returns from getLayoutResId and closes with
 * a reverse slide animation when back is pressed.
 */
package cn.fendedex.assistant.activity.product.recharge;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;

public abstract class BaseRechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutResId());
    }

    protected abstract int getLayoutResId();

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.a_back_b_of_in_1,
                R.anim.a_back_b_of_out_1);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // The back key is always consumed here. On targets at API level 5 or higher the press is
        // only tracked, so closing is left to key-up handling. On older targets the screen closes
        // right away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) {
                event.startTracking();
            } else {
                onBackPressed();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
