/*
 * Changes the login password. Each of the two password fields has an eye icon that switches it
 * between masked and plain text. Confirm validates both entries, shows the loading dialog and
 * starts request 1004 with the uid, the old password and the new one. A true result shows a toast
 * and closes the screen, and an error toasts the exception message. The forgot link opens
 * FindPasswordActivity and closes this screen.
 */
package cn.fendedex.assistant.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.param.user.ResetPasswordParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.RegexValidator;

public class ModifyLoginPwdActivity extends BaseProfileActivity implements View.OnClickListener, TaskListener {

	private ImageButton backButton;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private Button confirmButton;
	private TextView forgetPwdText;
	private ImageView showOldPwdIcon;
	private ImageView showNewPwdIcon;
	/**
	 * True means the next tap on the eye icon reveals the text; each tap flips it.
	 */
	private boolean oldPwdVisible = true;
	private boolean newPwdVisible = true;

	private UserService requester = new UserService(this);

	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_modify_login_password;
	}

	@Override
	protected final void initViews() {
		loadingDialog = new LoadingDialog(this);
		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);

		oldPwdEdit = (EditText) findViewById(R.id.old_password_edit);
		newPwdEdit = (EditText) findViewById(R.id.new_password_edit);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);
		forgetPwdText = (TextView) findViewById(R.id.forget_pwd_text);
		forgetPwdText.setOnClickListener(this);

		// Both fields accept at most 16 characters.
		AppHelper.setMaxInputLength(oldPwdEdit, 16);
		AppHelper.setMaxInputLength(newPwdEdit, 16);

		showOldPwdIcon = (ImageView) findViewById(R.id.show_old_pwd);
		showOldPwdIcon.setOnClickListener(this);
		showNewPwdIcon = (ImageView) findViewById(R.id.show_new_pwd);
		showNewPwdIcon.setOnClickListener(this);

		setTitleText("修改密码");
	}

	@Override
	protected final void initData() {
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
		case R.id.show_old_pwd:
			if (oldPwdVisible) {
				// HideReturnsTransformationMethod shows the text plainly, while
				// PasswordTransformationMethod masks it.
				oldPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showOldPwdIcon.setImageResource(R.drawable.password_visible);
			} else {
				oldPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showOldPwdIcon.setImageResource(R.drawable.password_invisible);
			}
			oldPwdVisible = !oldPwdVisible;
			// Redraws the field with its new transformation and then puts the cursor at the end of
			// the text.
			oldPwdEdit.postInvalidate();
			AppHelper.moveCursorToEnd(oldPwdEdit);
			break;
		case R.id.show_new_pwd:
			if (newPwdVisible) {
				newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showNewPwdIcon.setImageResource(R.drawable.password_visible);
			} else {
				newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showNewPwdIcon.setImageResource(R.drawable.password_invisible);
			}
			newPwdVisible = !newPwdVisible;
			newPwdEdit.postInvalidate();
			AppHelper.moveCursorToEnd(newPwdEdit);
			break;
		case R.id.forget_pwd_text:
			Intent intent = new Intent(this, FindPasswordActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
			break;
		case R.id.confirm_button:
			String oldPwd = oldPwdEdit.getText().toString();
			String newPwd = newPwdEdit.getText().toString();
			// Only the first failing check is reported. For example, an old password that fails
			// matchesSecondary shows the format toast and the new password is not examined.
			boolean inputOk = false;
			if (TextUtils.isEmpty(oldPwd)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_input_old_password);
			} else if (!RegexValidator.matchesSecondary(oldPwd)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_error_password_format);
			} else if (TextUtils.isEmpty(newPwd)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_input_new_password);
			} else if (!RegexValidator.matchesSecondary(newPwd)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_error_password_format);
			} else if (newPwd.equals(oldPwd)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_input_different_password);
			} else {
				inputOk = true;
			}
			if (inputOk) {
				loadingDialog.show();
				// The uid comes from the stored member info.
				int uid = AppPrefs.getMemberInfo().getUid();
				ResetPasswordParam param = new ResetPasswordParam();
				param.setUid(uid);
				param.setOld_passwd(oldPwd);
				param.setNew_passwd(newPwd);
				// start the request and keep it under its request id
				requester.callbacks.put(1004, requester.handler.execute(1004, param));
			}
			break;
		default:
			break;
		}
	}

	Handler handler = new ModifyLoginHandler(this);

	@Override
	public final void onCancelled(int requestId) {

	}

	@Override
	public final void onSuccess(int requestId, Object result) throws Exception {
		// The dialog is dismissed before the id is checked, so every success callback hides it.
		loadingDialog.cancel();
		switch (requestId) {
		case 1004:
			boolean sendOk = (Boolean) result;
			// A false result hides the dialog and leaves the screen open with no message.
			if (sendOk) {
				cn.fendedex.assistant.AppHelper.showToast("修改密码成功");
				finish();
				overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
			}
			break;
		}
	}

	@Override
	public final void onError(int requestId, Exception ex) {
		loadingDialog.cancel();
		switch (requestId) {
		case 1004:
			// Concatenation turns a null exception message into the text "null".
			cn.fendedex.assistant.AppHelper.showToast("修改密码失败: " + ex.getMessage());
			break;
		}
	}
}
