/*
 * Home screen with a game tab and a user tab. onCreate records itself in GlobalVars.mainActivity
 * and at once opens a GameInfoActivity for the game named in string resources. It then wires the
 * toolbar buttons, registers two receivers that onDestroy unregisters, checks a stored token
 * through UserService task 1010, starts MainInitTask on a background thread, and handles a deep
 * link or notification that launched it. The TaskListener callbacks log out when that check fails,
 * errors or is cancelled. Two back presses within 2000 ms clear caches and end the process.
 */
package cn.fendedex.assistant.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.game.GameListActivity;
import cn.fendedex.assistant.activity.homepage.AccountFragment;
import cn.fendedex.assistant.activity.homepage.NewMyGameFragment;
import cn.fendedex.assistant.activity.homepage.NewUserCenterFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.controller.handler.AppHandler;
import cn.fendedex.assistant.controller.handler.SplashHandler;
import cn.fendedex.assistant.controller.handler.ViewResourceHandler;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.model.user.CheckTokenModel;
import cn.fendedex.assistant.service.HomeKeyEventReceiver;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.PushDataHandler;
import cn.fendedex.assistant.util.UiLoader;
import cn.fendedex.assistant.util.log.Logger;

import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.tencent.tauth.Tencent;

public class MainActivity extends BaseActivity implements TaskListener {
	
	private static final String TAG2 = MainActivity.class.getSimpleName();
	
	/* ui */
	private RadioGroup tabGroup;
	private RadioButton gameTab;
	private RadioButton userTab;
	TextView gameTipView;
	TextView userTipView;
	
	ImageView settingButton;
	
	Button sellButton;
	
	Button fastRechargeButton;
	
	ImageView searchButton;
	
	final String myGameFragmentTag = "MY_GAME_FRAGMENT_TAG";
	final String accountFragmentTag = "ACCOUNT_FRAGMENT_TAG";
	final String userCenterFragmentTag = "USER_CENTER_FRAGMENT_TAG";
	
	/**
	 * These fragments are created with the activity; their tip views stay null until each
	 * fragment's view exists, hence the checks in onResume.
	 */
	NewUserCenterFragment userCenterFragment = new NewUserCenterFragment();
	
	AccountFragment accountFragment = new AccountFragment();
	
	NewMyGameFragment myGameFragment = new NewMyGameFragment();
	
	int tabIndex;
	FragmentManager fragmentManager;
	/* end ui */
	
	private UserService requestManager = new UserService(this);
	
	HomeKeyEventReceiver homeKeyReceiver = new HomeKeyEventReceiver();

	/**
	 * 用于保存上次点击返回键的时间
	 */
	private long lastBackPressTime = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RedirectActivity checks this to choose between routing a link directly and going through
		// SplashActivity.
		GlobalVars.mainActivity = this;
		setContentView(R.layout.activity_main);
		
		fragmentManager = getSupportFragmentManager();
		
		// 打开longtail长尾游戏页面
		int type = 1;
		try {
			type = Integer.parseInt(getString(R.string.longtail_type));
		} catch (Exception e) {}
		
		// Any failure while launching the game page is swallowed, so the home screen still builds.
		try {
			Intent intent = new Intent(this, GameInfoActivity.class);
			intent.putExtra("gameId", getString(R.string.longtail_game_id));
			intent.putExtra("gameName", getString(R.string.longtail_game_name));
			intent.putExtra("packageName", "");
			intent.putExtra("game_image_url", "");
			intent.putExtra("type", type);
			startActivity(intent);
		} catch (Exception e) {
			
		}
		
		Logger.debug("FendedexAppPrefs", "getJPushRegId()", 
				AppPrefs.getJpushRegId());
		
		gameTipView = (TextView) findViewById(R.id.main_tab_tip_game);
		userTipView = (TextView) findViewById(R.id.main_tab_tip_user);

		settingButton = (ImageView) findViewById(R.id.setting_btn);
		settingButton.setOnClickListener(new SettingClickListener(this));
		
		sellButton = (Button) findViewById(R.id.sell_btn);
		sellButton.setOnClickListener(new SellClickListener(this));
		
		fastRechargeButton = (Button) findViewById(R.id.fast_recharge_btn);
		fastRechargeButton.setOnClickListener(new FastRechargeClickListener(this));
		
		// Checked only here, so the button's visibility reflects the order state at creation time.
		if (GlobalVars.userLastestSdcOrder == null) {
			fastRechargeButton.setVisibility(View.GONE);
		}
		
		searchButton = (ImageView) findViewById(R.id.img_search);
		searchButton.setOnClickListener(new SearchClickListener(this));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.fendedex.assistant.user_center_tips");
		// tokenReceiver is assigned by its field initializer at construction, so it is ready here
		// even though it is declared further down.
		registerReceiver(tokenReceiver, filter);
		registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		gameTab = (RadioButton) findViewById(R.id.main_tab_rd_game);
		userTab = (RadioButton) findViewById(R.id.main_tab_rd_user);
		
		// The listener is attached before the game tab is checked, so checking it goes through the
		// same listener if the tab was not already checked.
		tabGroup
				.setOnCheckedChangeListener(new MainTabChangeListener(this));
		gameTab.setChecked(true);
		
		final AppHandler appHandler = new AppHandler(this);
		final ViewResourceHandler viewResourceHandler = new ViewResourceHandler();
		final SplashHandler splashHandler = new SplashHandler();
		
		// The check runs only when a token is stored. Its handle is kept in callbacks under 1010,
		// and the outcome comes back through onSuccess, onError or onCancelled with that task
		// type.
		if (!TextUtils.isEmpty(AppPrefs.getToken())) {
			UserService service = this.requestManager;
			BaseParam param = new BaseParam();
			service.callbacks.put(1010, service.handler.execute(1010, param));
		}
		
		// Initialisation work runs off the UI thread with the three handlers.
		new Thread(new MainInitTask(this, appHandler, viewResourceHandler, splashHandler)).start();
		
		// 处理深入链接
		Uri data = getIntent().getData();
		if (data != null) {
			UiLoader.openDeepLink(this, data);
		}
		
		// 处理推送消息
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getBoolean("isFromNotification")) {
				UiLoader.handlePushMessage(this);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the push flag each time the screen returns to the foreground.
		GlobalVars.IS_PUSH_MESSAG = false;

		// 更新个人中心tab右上角tips
		if (PushDataHandler.orderPushed || PushDataHandler.productPushed) {
			userTipView.setVisibility(View.VISIBLE);
		} else {
			userTipView.setVisibility(View.GONE);
		}

		// 更新个人中心fragment内的tips
		if (userCenterFragment.productTipsView != null) {
			if (PushDataHandler.productPushed) {
				userCenterFragment.productTipsView.setVisibility(View.VISIBLE);
			} else {
				userCenterFragment.productTipsView.setVisibility(View.GONE);
			}
		}
		
		if (userCenterFragment.orderTipsView != null) {
			if (PushDataHandler.orderPushed) {
				userCenterFragment.orderTipsView.setVisibility(View.VISIBLE);
			} else {
				userCenterFragment.orderTipsView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (homeKeyReceiver != null) {
			this.unregisterReceiver(homeKeyReceiver);
		}
		
		if (tokenReceiver != null) {
			this.unregisterReceiver(tokenReceiver);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms shows the toast and is recorded. A press at 11500 comes
			// 1500 ms later and exits. One at 12500 would come 2500 ms later and show the toast
			// again.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				GameListActivity.showBanner = true;
				
				// The cache is cleared when getCacheSize reports more than 104857600 (100 × 1024 ×
				// 1024).
				if (AppHelper.getCacheSize(this) > 104857600L) {
					AppHelper.clearCache(this);
				}
				
				// 清空图片缓存
				BitmapAjaxCallback.clearCache();
				AQUtility.cleanCacheAsync(this);
				
				finish();
				// finish only schedules destruction, so onDestroy may not run before the process
				// ends.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private BroadcastReceiver tokenReceiver = new UserCenterTipsReceiver(this);

	@Override
	public final void onCancelled(int taskType) {
		switch (taskType) {
			case 1010:
				logoutQq();
				break;
			default:
				break;
		}
	}

	@Override
	public final void onSuccess(int taskType, Object result) throws Exception {
		CheckTokenModel r;
		
		switch (taskType) {
			case 1010: 
				r = (CheckTokenModel) result;
				// A token reported as not OK is handled the same way as a failed check.
				if (!r.isOk()) {
					logoutQq();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onError(int taskType, Exception e) {
		switch (taskType) {
			case 1010:
				logoutQq();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Clears stored member info first, then ends the QQ session only if the Tencent SDK still
	 * holds a valid one.
	 */
	private void logoutQq() {
		AppPrefs.clearMemberInfo();
		Tencent tencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
		if (tencent.isSessionValid()) {
			tencent.logout(this);
		}
	}
}
