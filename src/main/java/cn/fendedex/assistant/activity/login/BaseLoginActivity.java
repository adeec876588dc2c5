/*
 * Base for the login screens. onCreate sets the subclass layout, then calls initViews and then
 * initData, so getLayoutId runs before any view lookup. Every way back closes the screen with the
 * same reverse slide animation.
 */
package cn.fendedex.assistant.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;

public abstract class BaseLoginActivity extends BaseActivity {
	protected abstract int getLayoutId();

	protected abstract void initViews();

	protected abstract void initData();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initViews();
		initData();
	}

	public final void finishWithTransition() {
		finish();
		overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
	}

	public void onBackPressed() {
		finishWithTransition();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed;
		// Key code 4 is back. On newer targets the press is only tracked, so the framework calls
		// onBackPressed on key release; older targets close at once.
		if (keyCode == 4) {
			processed = true;
			if (getApplicationInfo().targetSdkVersion >= 5) {
				event.startTracking();
			} else {
				onBackPressed();
			}
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}
}
