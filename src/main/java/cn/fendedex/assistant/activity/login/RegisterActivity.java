/*
 * Registers a new member by mobile number: one button asks for an SMS code, the other sends
 * mobile, code and password after checking each is non-empty. Both requests go through one
 * UserService that reports to this activity, whose onSuccess tells the answers apart by request
 * id, 1006 for the code and 1000 for registration. The send button and the loading dialog are
 * reset on errors and cancellations whatever the request was.
 */
package cn.fendedex.assistant.activity.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.model.user.RegisterModel;
import cn.fendedex.assistant.http.vo.param.user.RegisterParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;

/**
 * 手机号注册：短信验证码 + 密码，成功后即为登录状态
 */
public class RegisterActivity extends BaseLoginActivity implements View.OnClickListener, TaskListener {
	private EditText phoneEdit;
	private EditText authCodeEdit;
	private EditText pwdEdit;
	/**
	 * Disabled while a code request runs; the 1006 answer, onError or onCancelled enables it
	 * again.
	 */
	private Button authCodeButton;
	LoadingDialog loadingDialog;
	/**
	 * Built with the activity as listener, so each answer it produces comes back to onSuccess,
	 * onError or onCancelled below.
	 */
	private UserService userService = new UserService(this);

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_register;
	}

	@Override
	protected final void initViews() {
		loadingDialog = new LoadingDialog(this);
		((TextView) findViewById(R.id.activity_title)).setText("注册");
		findViewById(R.id.activity_back_btn).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		authCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
		pwdEdit = (EditText) findViewById(R.id.pwd_edit);
		authCodeButton = (Button) findViewById(R.id.get_auth_code_button);
		authCodeButton.setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
		// This fully qualified helper is a different class from the imported AppHelper used for
		// toasts; inputs are capped at 11, 6 and 16 characters.
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(phoneEdit, 11);
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(authCodeEdit, 6);
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(pwdEdit, 16);
	}

	/**
	 * Nothing to load before the form is used.
	 */
	@Override
	protected final void initData() {
	}

	@Override
	public void onClick(View v) {
		// Read before the switch because both buttons need the mobile number.
		String mobile = phoneEdit.getText().toString();
		switch (v.getId()) {
		case R.id.activity_back_btn:
			finishWithTransition();
			break;
		case R.id.get_auth_code_button:
			// Only emptiness is checked here, not the number's format.
			if (TextUtils.isEmpty(mobile)) {
				AppHelper.showToastRes(R.string.hint_input_mobile);
			} else {
				authCodeButton.setEnabled(false);
				userService.sendSmsCode(mobile);
			}
			break;
		case R.id.register_button:
			String code = authCodeEdit.getText().toString();
			String password = pwdEdit.getText().toString();
			// Checks run in order mobile, code, password, and only the first empty field gets a
			// toast.
			if (TextUtils.isEmpty(mobile)) {
				AppHelper.showToastRes(R.string.hint_input_mobile);
			} else if (TextUtils.isEmpty(code)) {
				AppHelper.showToastRes(R.string.tip_input_auth_code);
			} else if (TextUtils.isEmpty(password)) {
				AppHelper.showToastRes(R.string.tip_input_password);
			} else {
				loadingDialog.show();
				RegisterParam param = new RegisterParam();
				param.setMobile(mobile);
				param.setPasswd(password);
				param.setVcode(code);
				// The handler's return for request 1000 is stored in callbacks under the same id,
				// matching the 1000 case in onSuccess.
				userService.callbacks.put(1000, userService.handler.execute(1000, param));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(int requestId, Object result) throws Exception {
		switch (requestId) {
		case 1006:
			// Re-enabled whatever the result, so another code can be requested at once.
			authCodeButton.setEnabled(true);
			AppHelper.showToast(Boolean.TRUE.equals(result) ? "验证码已发送" : "验证码发送失败");
			break;
		case 1000:
			loadingDialog.cancel();
			// A null answer counts as failure and the form stays open for another try.
			if (result == null) {
				AppHelper.showToast("注册失败");
				break;
			}
			// The answer is saved before the page closes.
			AppPrefs.saveRegisterInfo((RegisterModel) result);
			AppHelper.showToast("注册成功");
			finishWithTransition();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError(int requestId, Exception e) {
		// Errors from either request close the dialog and free the send button, even if only one
		// of them was in use.
		loadingDialog.cancel();
		authCodeButton.setEnabled(true);
		AppHelper.showToast(e.getMessage());
	}

	@Override
	public final void onCancelled(int requestId) {
		loadingDialog.cancel();
		authCodeButton.setEnabled(true);
	}
}
