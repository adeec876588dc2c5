/*
 * Settings page whose rows and check boxes are wired in initViews, with this class as the click
 * listener for all of them. Navigation rows start other pages, and three of them do so only when
 * AppHelper.isTokenValid passes. Check boxes write their new state straight to AppPrefs. Logout
 * shows loadingDialog and runs request 1005 through userService. This class's TaskListener methods
 * handle the outcome, clearing the stored member and any QQ session on a TRUE result.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.MemberInfo;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;

import com.tencent.tauth.Tencent;

/**
 * 设置：关于、游戏浮窗、登录密码、支付密码、绑定手机、消息提醒开关、退出登录
 */
public class SettingActivity extends BaseProfileActivity implements View.OnClickListener, TaskListener {
	private CheckBox giftRemindCheck, customerRemindCheck, systemRemindCheck, noDisturbCheck, floatTipsCheck;
	private View logoutButton;
	LoadingDialog loadingDialog;
	private UserService userService = new UserService(this);

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected final void initViews() {
		loadingDialog = new LoadingDialog(this);
		setTitleText("设置");
		// The logout button is in this list too, so its click also reaches onClick.
		int[] rows = { R.id.activity_back_btn, R.id.setting_about, R.id.setting_floatview, R.id.setting_login_pwd,
				R.id.setting_pay_pwd, R.id.setting_bind_mobile, R.id.logout_button };
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
		logoutButton = findViewById(R.id.logout_button);
		giftRemindCheck = initCheck(R.id.gift_remind_check, AppPrefs.isGiftMsgRemind());
		customerRemindCheck = initCheck(R.id.customer_remind_check, AppPrefs.isCustomerMsgRemind());
		systemRemindCheck = initCheck(R.id.system_remind_check, AppPrefs.isSystemMsgRemind());
		noDisturbCheck = initCheck(R.id.no_disturb_check, AppPrefs.isNoDisturb());
		floatTipsCheck = initCheck(R.id.floatview_tips_check, AppPrefs.isShowHideFloatViewTips());
	}

	/**
	 * Sets the stored value before attaching the listener; setChecked does not fire an
	 * OnClickListener anyway.
	 */
	private CheckBox initCheck(int id, boolean checked) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(checked);
		box.setOnClickListener(this);
		return box;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, so the button follows a token that was set or cleared while
		// another page was in front.
		logoutButton.setVisibility(TextUtils.isEmpty(AppPrefs.getToken()) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void loadData() {
	}

	@Override
	public void onClick(View v) {
		// Read once per click and used only by the pay-password and mobile rows.
		MemberInfo member = AppPrefs.getMemberInfo();
		switch (v.getId()) {
		case R.id.activity_back_btn:
			closeWithAnimation();
			break;
		case R.id.setting_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.setting_floatview:
			startActivity(new Intent(this, FloatViewSettingActivity.class));
			break;
		case R.id.setting_login_pwd:
			if (AppHelper.isTokenValid()) {
				startActivity(new Intent(this, ModifyLoginPwdActivity.class));
			}
			break;
		case R.id.setting_pay_pwd:
			if (AppHelper.isTokenValid()) {
				// isSetPayPassword picks between changing an existing pay password and setting a
				// first one.
				startActivity(new Intent(this, member.isSetPayPassword() ? ModifyPayPwdActivity.class : SetPayPwdActivity.class));
			}
			break;
		case R.id.setting_bind_mobile:
			if (AppHelper.isTokenValid()) {
				if (TextUtils.isEmpty(member.getMobile())) {
					startActivity(new Intent(this, MoblieBindActivity.class));
				} else {
					// A bound number is passed along under the extra key mobile.
					startActivity(new Intent(this, MoblieBoundActivity.class).putExtra("mobile", member.getMobile()));
				}
			}
			break;
		case R.id.gift_remind_check:
			// A CheckBox toggles before its click listener runs, so isChecked already holds the
			// new state.
			AppPrefs.setGiftMsgRemind(giftRemindCheck.isChecked());
			break;
		case R.id.customer_remind_check:
			AppPrefs.setCustomerMsgRemind(customerRemindCheck.isChecked());
			break;
		case R.id.system_remind_check:
			AppPrefs.setSystemMsgRemind(systemRemindCheck.isChecked());
			break;
		case R.id.no_disturb_check:
			AppPrefs.setNoDisturb(noDisturbCheck.isChecked());
			break;
		case R.id.floatview_tips_check:
			AppPrefs.setShowHideFloatViewTips(floatTipsCheck.isChecked());
			break;
		case R.id.logout_button:
			loadingDialog.show();
			// 1005 serves both as the request id for execute and as the key under which its return
			// value is kept in callbacks.
			userService.callbacks.put(1005, userService.handler.execute(1005, new BaseParam()));
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(int requestId, Object result) throws Exception {
		loadingDialog.cancel();
		// Boolean.TRUE.equals also treats null and any non-Boolean result as failure.
		if (!Boolean.TRUE.equals(result)) {
			AppHelper.showToast("退出登录失败");
			return;
		}
		AppPrefs.clearMemberInfo();
		// Logs out of QQ only if a session is valid, after the member data is already cleared.
		Tencent tencent = Tencent.createInstance(getString(R.string.qq_app_id), this);
		if (tencent.isSessionValid()) {
			tencent.logout(this);
		}
		// The page stays open, and only the logout button hides.
		logoutButton.setVisibility(View.GONE);
		AppHelper.showToast("已退出登录");
	}

	@Override
	public final void onError(int requestId, Exception e) {
		loadingDialog.cancel();
		AppHelper.showToast(e.getMessage());
	}

	@Override
	public final void onCancelled(int requestId) {
		loadingDialog.cancel();
	}
}
