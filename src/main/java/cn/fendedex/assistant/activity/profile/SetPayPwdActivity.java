/*
 * Sets a payment password after the member's phone is verified by SMS code. initViews wires the
 * views, caps input lengths and pre-fills the stored mobile number. initData registers an SMS
 * receiver, which onDestroy unregisters. The code button validates the phone and calls
 * sendSmsCode, and the submit button validates every field and calls setPayPassword with the
 * member's uid. Results arrive through onSuccess, onError and onCancelled, keyed by request code.
 * A 1006 success starts a PayPwdSubmitTask thread with the returned flag, and a 1008 success marks
 * the password as set and closes the screen.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.MemberInfo;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.service.SmsReceiver;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.KeyboardUtils;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.RegexValidator;
import cn.fendedex.assistant.util.StringUtils;

/**
 * 设置支付密码
 */
public class SetPayPwdActivity extends BaseProfileActivity implements
		OnClickListener, TaskListener {
	private ImageButton backButton;
	private EditText phoneEdit;
	EditText authCodeEdit;
	private EditText payPwdEdit;
	Button authCodeButton;
	private Button submitButton;
	private ImageView showPwdIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_set_pay_pwd;
	}

	LoadingDialog loadingDialog;

	@Override
	protected final void initViews() {
		this.loadingDialog = new LoadingDialog(this);
		this.backButton = (ImageButton) this
				.findViewById(R.id.activity_back_btn);
		this.backButton.setOnClickListener(this);
		this.phoneEdit = (EditText) this.findViewById(R.id.phone_edit);
		this.authCodeEdit = (EditText) this.findViewById(R.id.auth_code_edit);
		this.payPwdEdit = (EditText) this.findViewById(R.id.pay_pwd_edit);
		this.authCodeButton = (Button) this
				.findViewById(R.id.get_auth_code_button);
		this.authCodeButton.setOnClickListener(this);
		this.submitButton = (Button) this.findViewById(R.id.submit_button);
		this.submitButton.setOnClickListener(this);
		this.showPwdIcon = (ImageView) this.findViewById(R.id.show_pwd);
		this.showPwdIcon.setOnClickListener(this);
		this.setTitleText("设置支付密码");
		// Caps input at 6 characters for the code, 11 for the phone and 16 for the pay password.
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(authCodeEdit, 6);
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(phoneEdit, 11);
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(payPwdEdit, 16);
		MemberInfo memberInfo = AppPrefs.getMemberInfo();
		// Pre-fills the phone only when the stored mobile is non-blank, and puts the cursor after
		// it so typing appends.
		if (StringUtils.isNotBlank(memberInfo.getMobile())) {
			this.phoneEdit.setText(memberInfo.getMobile());
			cn.fendedex.assistant.util.AppHelper.moveCursorToEnd(phoneEdit);
		}
	}

    private SmsReceiver smsReceiver;

	@Override
	protected final void initData() {
		// Listens for the system SMS_RECEIVED broadcast and passes messages to SmsCodeCallback2,
		// which holds this activity. The unregisterReceiver call in onDestroy depends on this
		// registration and throws IllegalArgumentException if it never happened.
		smsReceiver = new SmsReceiver(new SmsCodeCallback2(this));
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
	}


	@Override
	protected final void loadData() {
	}

	/**
	 * Starts true to match the masked password field; the show_pwd icon toggles it.
	 */
	private boolean passwordHidden = true;
	Handler handler = new SetPayPwdHandler(this);
	private UserService apiClient = new UserService(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			closeWithAnimation();
			break;
		case R.id.get_auth_code_button:
			KeyboardUtils.hideKeyboard(this);
			// 验证手机号
			String phone = this.phoneEdit.getText().toString();
			// Each failed check returns after one toast and leaves the button enabled.
			if (TextUtils.isEmpty(phone)) {
				AppHelper.showToast(getString(R.string.hint_input_mobile));
				return;
			}
			if (!RegexValidator.matchesPrimary(phone)) {
				AppHelper.showToast(getString(R.string.tip_error_account_format));
				return;
			}

			// Disabled and greyed so no second code can be requested meanwhile. This click never
			// re-enables it.
			this.authCodeButton.setEnabled(false);
            this.authCodeButton.setTextColor(Color.LTGRAY);
			this.apiClient.sendSmsCode(phone);
			break;
		case R.id.submit_button:
			String mobile = this.phoneEdit.getText().toString();
			String code = this.authCodeEdit.getText().toString();
			String payPassword1 = this.payPwdEdit.getText().toString();
			boolean valid = true;
			// Checks run in this order, and only the first failure is shown: empty mobile, mobile
			// format, empty code, empty password, password format.
			if (TextUtils.isEmpty(mobile)) {
				AppHelper.showToast(getString(R.string.hint_input_mobile));
				valid = false;
			} else if (!RegexValidator.matchesPrimary(mobile)) {
				AppHelper.showToast(getString(R.string.tip_error_account_format));
				valid = false;
			} else if (TextUtils.isEmpty(code)) {
				AppHelper.showToast(getString(R.string.tip_input_auth_code));
				valid = false;
			} else if (TextUtils.isEmpty(payPassword1)) {
				AppHelper.showToast(getString(R.string.tip_input_pay_password));
				valid = false;
			} else if (!RegexValidator.matchesSecondary(payPassword1)) {
				AppHelper
						.showToast(getString(R.string.tip_error_pay_password_format));
				valid = false;
			}
			
			if (valid) {
				// In the shown code, only the 1008 paths of onSuccess, onError and onCancelled
				// close this dialog.
				this.loadingDialog.show();
				int uid = AppPrefs.getMemberInfo().getUid();
				apiClient.setPayPassword(uid, 0, "", payPassword1, mobile, code);
			}
			break;
		case R.id.show_pwd:
			if (this.passwordHidden) {
				// HideReturnsTransformationMethod shows the password as plain text, and
				// PasswordTransformationMethod masks it again.
				this.payPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				this.showPwdIcon.setImageResource(R.drawable.password_visible);
			} else {
				this.payPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				this.showPwdIcon.setImageResource(R.drawable.password_invisible);
			}
			this.passwordHidden = !this.passwordHidden;
			this.payPwdEdit.postInvalidate();
			// Puts the cursor back at the end after the transformation method is switched.
			cn.fendedex.assistant.util.AppHelper.moveCursorToEnd(payPwdEdit);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(smsReceiver);
	}

	@Override
	public final void onSuccess(int requestCode, Object data) throws Exception {
		switch (requestCode) {
		case 1006:

			// Unboxing means a null data throws NullPointerException out of onSuccess. The new
			// thread gets this activity and the flag.
			boolean notResetPassword = (Boolean) data;
			new Thread(new PayPwdSubmitTask(SetPayPwdActivity.this,
					notResetPassword)).start();

			break;
			
		case 1008:
			loadingDialog.cancel();
			// If data is false, the dialog closes, but no message is shown and the screen stays
			// open.
			if((Boolean)data){
				AppPrefs.markPayPasswordSet();
				AppHelper.showToast("设置支付密码成功");
				finish();
				// Applies the exit animation after finish.
				overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
			}
			break;
		}
	}

	@Override
	public final void onError(int requestCode, Exception error) {
		switch (requestCode) {
		// 1008 closes the loading dialog; 1006 gives the code button back. Errors for other codes
		// leave the loading dialog open and show nothing.
		case 1008:
			loadingDialog.cancel();
			AppHelper.showToast("设置支付密码失败: " + error.getMessage());
			break;
		case 1006:
			this.authCodeButton.setEnabled(true);
			this.authCodeButton.setTextColor(Color.WHITE);
			break;
		}
	}

	@Override
	public final void onCancelled(int requestCode) {
		// Only 1008 closes the dialog on cancel. A cancelled 1006 leaves the code button disabled.
		switch (requestCode) {
		case 1008:
			loadingDialog.cancel();
			break;
		}
	}
}
