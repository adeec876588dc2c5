/*
 * Binds a new mobile number to the signed-in member through an SMS code. Tapping get-code checks
 * that the number is non-empty, passes matchesPrimary and differs from the stored member mobile,
 * then disables the button and asks UserService to send a code. Submit repeats those checks, also
 * requires a non-empty code, shows the loading dialog and starts request 1009 with the uid, the
 * number and the code. Results come back through the TaskListener callbacks by request id: 1006
 * for the code send and 1009 for the bind. An SMS receiver registered in initData and unregistered
 * in onDestroy forwards incoming messages to SmsCodeCallback.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.param.user.UpdateMobileParam;
import cn.fendedex.assistant.service.SmsReceiver;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.KeyboardUtils;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.RegexValidator;

public class MoblieBindActivity extends BaseProfileActivity implements View.OnClickListener, TaskListener {

	private ImageButton backButton;
	private EditText phoneEdit;
	EditText authCodeEdit;
	Button getAuthCodeButton;
	private Button submitButton;
	private SmsReceiver smsReceiver;

	/**
	 * Built with this activity as its listener, so its results arrive in onSuccess, onError and
	 * onCancelled below.
	 */
	private UserService requester = new UserService(this);

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_bind_mobile;
	}

	@Override
	protected final void initViews() {
		loadingDialog = new LoadingDialog(this);
		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		authCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
		getAuthCodeButton = (Button) findViewById(R.id.get_auth_code_button);
		getAuthCodeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);

		// The number is capped at 11 characters and the code at 6.
		AppHelper.setMaxInputLength(phoneEdit, 11);
		AppHelper.setMaxInputLength(authCodeEdit, 6);

		setTitleText("绑定手机号");
	}

	@Override
	protected final void initData() {
		// This registration pairs with the unregisterReceiver call in onDestroy.
		smsReceiver = new SmsReceiver(new SmsCodeCallback(this));
		IntentFilter smsIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, smsIntentFilter);
	}

	@Override
	protected final void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			closeWithAnimation();
			break;
		case R.id.get_auth_code_button:
			KeyboardUtils.hideKeyboard(this);
			String mobile = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(mobile)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.hint_input_mobile);
			} else if (!RegexValidator.matchesPrimary(mobile)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_error_account_format);
			} else if (mobile.equals(AppPrefs.getMemberInfo().getMobile())) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_input_different_mobile);
			} else {
				// The button is disabled before the request so repeated taps cannot send twice.
				// onError and onCancelled for 1006 re-enable it.
				getAuthCodeButton.setEnabled(false);
				getAuthCodeButton.setTextColor(Color.LTGRAY);
				requester.sendSmsCode(mobile);
			}
			break;
		case R.id.submit_button:
			String mob = phoneEdit.getText().toString();
			String authcode = authCodeEdit.getText().toString();
			// The checks run in order and only the first failure is shown. For example, an empty
			// number shows the mobile hint and the code is never checked.
			boolean inputOk = false;
			if (TextUtils.isEmpty(mob)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.hint_input_mobile);
			} else if (!RegexValidator.matchesPrimary(mob)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_error_account_format);
			} else if (mob.equals(AppPrefs.getMemberInfo().getMobile())) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_input_different_mobile);
			} else if (TextUtils.isEmpty(authcode)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_input_auth_code);
			} else {
				inputOk = true;
			}
			if (inputOk) {
				loadingDialog.show();
				// The uid comes from the stored member info, not from the form.
				int uid = AppPrefs.getMemberInfo().getUid();
				UpdateMobileParam param = new UpdateMobileParam();
				param.setUid(uid);
				param.setMobile(mob);
				param.setVcode(authcode);
				// start the request and keep it under its request id
				requester.callbacks.put(1009, requester.handler.execute(1009, param));
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}

	Handler handler = new BindHandler(this);

	@Override
	public final void onCancelled(int requestId) {
		// The dialog is dismissed for any request id before the per-id handling runs.
		loadingDialog.cancel();
		switch (requestId) {
		case 1006:
			// Undoes the disable and grey text set when the code was requested.
			getAuthCodeButton.setEnabled(true);
			getAuthCodeButton.setTextColor(Color.WHITE);
			break;
		case 1009:
			cn.fendedex.assistant.AppHelper.showToast("手机绑定失败");
			break;
		}

	}

	@Override
	public final void onSuccess(int requestId, Object result) throws Exception {
		loadingDialog.cancel();
		switch (requestId) {
		case 1006:
			// The result must be a non-null Boolean, or the unboxing throws out of onSuccess.
			boolean sendOk = (Boolean) result;
			// Passes the send outcome to AuthCodeRunnable on a separate thread. This branch does
			// not re-enable the get-code button itself.
			new Thread(new AuthCodeRunnable(this, sendOk)).start();
			break;
		case 1009:
			boolean success = (Boolean) result;
			if (success) {
				cn.fendedex.assistant.AppHelper.showToast("手机绑定成功");
				finish();
				// Called after finish so that this pair of animations applies to this screen's
				// exit.
				overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
			} else {
				cn.fendedex.assistant.AppHelper.showToast("手机绑定失败");
			}
			break;
		}
	}

	@Override
	public final void onError(int requestId, Exception ex) {
		// Handles errors the same way onCancelled handles cancellation, id by id.
		loadingDialog.cancel();
		switch (requestId) {
		case 1006:
			getAuthCodeButton.setEnabled(true);
			getAuthCodeButton.setTextColor(Color.WHITE);
			break;
		case 1009:
			cn.fendedex.assistant.AppHelper.showToast("手机绑定失败");
			break;
		}
	}
}
