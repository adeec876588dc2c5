/*
 * Base for the profile screens. onCreate sets the subclass layout, then calls initViews, initData
 * and loadData in that order. Back-button presses and back-key handling both close the screen with
 * a fixed slide animation.
 */
package cn.fendedex.assistant.activity.profile;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;

/**
 * 个人中心的基础Activity，提供默认的关闭动画，文字标题设值等功能
 */

public abstract class BaseProfileActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must run before initViews, because subclasses look up their views with findViewById.
		setContentView(getLayoutId());

		initViews();
		initData();
		loadData();
	}

	protected abstract int getLayoutId();

	/**
	 * 初始化控件对象
	 */
	protected abstract void initViews();

	/**
	 * 初始化数据对象
	 */
	protected abstract void initData();

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	/** 带动画的关闭Activity */
	public void closeWithAnimation()
	{
		this.finish();
		// overridePendingTransition follows finish so these animations replace the default exit
		// transition.
		this.overridePendingTransition(R.anim.a_back_b_of_in_1,
				R.anim.a_back_b_of_out_1);
	}

	@Override
	public void onBackPressed()
	{
		this.closeWithAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed here by returning true, whichever branch runs.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			// When targetSdkVersion is ECLAIR or later, tracking the down event lets the framework
			// call onBackPressed on key up. Older targets close at once on key down.
			if (this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR)
				event.startTracking();
			else
				this.onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置Activity Title
	 * @param text
	 */
	protected final void setTitleText(String text)
	{
		((TextView) this.findViewById(R.id.activity_title)).setText(text);
	}

}
