/*
 * Runs the sign-in screen. It checks the typed mobile number and password locally, shows a loading
 * dialog and sends a request tagged 1001 through UserService, or starts a QQ authorization through
 * the Tencent SDK. Results return through the TaskListener methods, which switch on the tag: 1001
 * for the mobile login, and 1002, whose failure also logs out of QQ. A successful result is stored
 * as the member profile, the push alias is set to the user id and the screen closes. When the
 * screen is opened with a running_package extra naming another app, that package is cleaned once
 * the screen is left.
 */
package cn.fendedex.assistant.activity.login;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.FindPasswordActivity;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.MemberInfo;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.model.user.LoginModel;
import cn.fendedex.assistant.http.vo.param.user.LoginParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.PackageCleaner;
import cn.fendedex.assistant.util.RegexValidator;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.log.Logger;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, TaskListener {
	private ImageButton backButton;
	private EditText accountEdit;
	private Button loginButton;
	LoadingDialog loadingDialog3;
	private EditText pwdEdit;
	private TextView findPwdView;
	private TextView quickRegisterView;
	private TextView titleView;
	private String runningPackage;
	private ImageView showPwdButton;
	/**
	 * When true, the next tap on the eye icon reveals the password; each tap flips it.
	 */
	private boolean passwordVisible = true;

	// 第三方授权服务
	public static Tencent tencent;
	private LinearLayout qqLoginLayout;
	static final String TAG3 = LoginActivity.class.getSimpleName();
	UserService loginApi = new UserService(this);
	Handler handler2 = new LoginHandler(this);
	IUiListener qqLoginListener = new QqLoginListener(this);
	
	IUiListener qqLogoutListener = new QqLogoutListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Hands activity results to the Tencent SDK so the QQ login listener receives the
	 * authorization outcome; nothing is forwarded before a Tencent instance exists.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Runs from onCreate before the views are set up. With a saved token the screen asks to
	 * finish, but the layout is still returned and initViews still runs, since finish only takes
	 * effect after onCreate returns.
	 */
	protected final int getLayoutId() {
		if (!TextUtils.isEmpty(AppPrefs.getToken())) {
			// 如果已经登录则关闭
			finish();
		}
		return R.layout.activity_login;
	}

	protected final void initViews() {
		this.loadingDialog3 = new LoadingDialog(this);
		// A null extra turns off the package cleanup in onBackPressed and onDestroy.
		runningPackage = this.getIntent().getStringExtra("running_package");
		this.titleView = (TextView) findViewById(R.id.activity_title);
		this.titleView.setText(R.string.login);

		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(this);

		qqLoginLayout = (LinearLayout) findViewById(R.id.qq_login_layout);
		qqLoginLayout.setOnClickListener(this);

		quickRegisterView = (TextView) findViewById(R.id.quick_register_view);
		quickRegisterView.setOnClickListener(this);

		findPwdView = (TextView) findViewById(R.id.find_pwd_button);
		findPwdView.setOnClickListener(this);

		accountEdit = (EditText) findViewById(R.id.account_edit);
		pwdEdit = (EditText) findViewById(R.id.pwd_edit);
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		showPwdButton = (ImageView) findViewById(R.id.show_pwd);
		showPwdButton.setOnClickListener(this);
		// Caps the account at 11 characters and the password at 16.
		AppHelper.setMaxInputLength(accountEdit, 11);
		AppHelper.setMaxInputLength(pwdEdit, 16);
		// Prefills the account field with the saved member's mobile number when one is stored.
		String mobile = AppPrefs.getMemberInfo().getMobile();
		if (StringUtils.isNotBlank(mobile)) {
			accountEdit.setText(mobile);
		}
	}

	protected final void initData() {
	}

	public void onClick(View v) {
		// 根据id跳转到不同的地方
		switch (v.getId()) {
		case R.id.show_pwd:
			// A true flag shows the text plainly with the visible icon; otherwise the field is
			// masked again with the invisible icon.
			if (this.passwordVisible) {
				pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPwdButton.setImageResource(R.drawable.password_visible);
			}else {
				pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPwdButton.setImageResource(R.drawable.password_invisible);
			}
			this.passwordVisible = !this.passwordVisible;
			// Redraws the field and puts the cursor back at the end of the text after the
			// transformation changes.
			pwdEdit.postInvalidate();
			AppHelper.moveCursorToEnd(pwdEdit);
			
			break;
		case R.id.activity_back_btn:
			finishWithTransition();
			break;
		case R.id.qq_login_layout:
			// A fresh Tencent instance is made on every tap; login runs only when there is no
			// valid session.
			tencent = Tencent.createInstance(this.getString(R.string.qq_app_id), this);
			if (!tencent.isSessionValid()) {
				tencent.login(this, "all", qqLoginListener);
			} else {
				cn.fendedex.assistant.AppHelper.showToast("");
			}
			break;
		case R.id.quick_register_view:
			startActivity(new Intent(this, RegisterActivity.class));
			overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
			break;
		case R.id.find_pwd_button:
			startActivity(new Intent(this, FindPasswordActivity.class));
			overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
			break;
		case R.id.login_button:

			String account = accountEdit.getText().toString();
			String password = pwdEdit.getText().toString();

			// Checks run in order and only the first failure is reported, e.g. an empty account
			// shows tip_input_account and the password is not checked at all.
			boolean isInputOK = true;
			if (TextUtils.isEmpty(account)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_input_account);
				isInputOK = false;
			} else if (!RegexValidator.matchesPrimary(account)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_error_account_format);
				isInputOK = false;
			} else if (TextUtils.isEmpty(password)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_input_password);
				isInputOK = false;
			} else if (!RegexValidator.matchesSecondary(password)) {
				cn.fendedex.assistant.AppHelper.showToastRes(R.string.tip_error_password_format);
				isInputOK = false;
			}

			if (isInputOK) {

				loadingDialog3.show();

				LoginParam param = new LoginParam();
				param.setMobile(account);
				param.setPasswd(password);
				param.setType("mobile");
				// Tag 1001 marks this request; the same value picks the branch in onSuccess,
				// onError and onCancelled.
				loginApi.callbacks.put(1001, loginApi.handler.execute(1001, param));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * On teardown, cleans the package named by the extra unless it is this app's own package.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (runningPackage != null) {
			if (!this.getPackageName().equals(runningPackage)) {
				Logger.debug(TAG3, "onDestroy", "" + runningPackage);
				PackageCleaner.clean(runningPackage);
			}
		}
	}

	/**
	 * super closes the screen with the back animation. Clearing runningPackage afterwards keeps
	 * onDestroy, which follows that finish, from cleaning the same package a second time.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (runningPackage != null) {
			if (!this.getPackageName().equals(runningPackage)) {
				Logger.debug(TAG3, "onBackPressed", "" + runningPackage);
				PackageCleaner.clean(runningPackage);
				runningPackage = null;
			}

		}
	}

	/**
	 * Always closes the loading dialog. A cancelled 1002 request also ends any live QQ session
	 * before the toast.
	 */
	public final void onCancelled(int tag) {
		this.loadingDialog3.cancel();
		switch (tag) {
		case 1001:
			cn.fendedex.assistant.AppHelper.showToast("");
			break;
		case 1002:
			if (tencent != null && tencent.isSessionValid()) {
				tencent.logout(LoginActivity.this);
			}
			cn.fendedex.assistant.AppHelper.showToast("");
			break;
		default:
			break;
		}
	}

	/**
	 * Both tags store the login the same way. A null result stores nothing and leaves the screen
	 * open, but the dialog is closed in every case.
	 */
	public final void onSuccess(int tag, Object result) throws Exception {
		switch (tag) {
		case 1001:
			if (result != null)
				this.saveLoginResult((LoginModel) result);
			break;
		case 1002:
			if (result != null)
				this.saveLoginResult((LoginModel) result);
			break;
		default:
			break;
		}
		this.loadingDialog3.cancel();
	}

	/**
	 * For tags 1001 and 1002, closes the dialog and shows the exception message, and 1002 also
	 * ends any live QQ session. Other tags leave the dialog as it is.
	 */
	public final void onError(int tag, Exception e) {
		switch (tag) {
		case 1001:
			this.loadingDialog3.cancel();
			cn.fendedex.assistant.AppHelper.showToast(e.getMessage());
			break;
		case 1002:
			this.loadingDialog3.cancel();
			if (tencent != null && tencent.isSessionValid()) {
				tencent.logout(LoginActivity.this);
			}
			cn.fendedex.assistant.AppHelper.showToast(e.getMessage());
			break;
		default:
			break;
		}
	}

	

	/**
	 * Builds a new MemberInfo from six returned fields and saves it. It then binds the push alias
	 * to the user id as text, and closes with the same back animation as finishWithTransition.
	 */
	private void saveLoginResult(LoginModel loginModel) {
		MemberInfo member = new MemberInfo();
		member.setUid(loginModel.getUid());
		member.setToken(loginModel.getToken());
		member.setNickname(loginModel.getNickname());
		member.setMobile(loginModel.getMobile());
		member.setSetPayPassword(loginModel.isIs_set_pay_passwd());
		member.setQQ(loginModel.getQq());
		AppPrefs.saveMemberInfo(member);
		JPushInterface.setAlias(GlobalVars.context, String.valueOf(loginModel.getUid()), new JPushAliasCallback(this));
		cn.fendedex.assistant.AppHelper.showToast(getString(R.string.login_success));
		finish();
		overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
	}

}
