/*
 * Resets a password by phone number. The user requests an SMS code, and an SmsReceiver built with
 * SmsCodeReceiverCallback listens for incoming SMS broadcasts. The form then submits the phone,
 * code and new password through UserService. Results arrive through the TaskListener methods,
 * keyed by request id: 1003 sets the password, and a failure of 1006 re-enables the code button.
 * The receiver registered in initData is unregistered in onDestroy.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.login.BaseLoginActivity;
import cn.fendedex.assistant.entity.MemberInfo;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.param.user.SetPasswordParam;
import cn.fendedex.assistant.service.SmsReceiver;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.KeyboardUtils;
import cn.fendedex.assistant.util.RegexValidator;
import cn.fendedex.assistant.util.StringUtils;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseLoginActivity implements View.OnClickListener, TaskListener
{

	private TextView titleText;
	private ImageButton backButton;
	private EditText phoneEdit;
	EditText authCodeEdit;
	private EditText newPasswordEdit;
	Button authCodeButton;
	private Button submitButton;

	private String mobileNumber;
	private SmsReceiver smsReceiver;
	/**
	 * Created with this activity when the activity is constructed; its callbacks map and handler
	 * carry the set-password request.
	 */
	private UserService passwordHelper = new UserService(this);

	private boolean passwordVisible = true;// 为true时下次点击显示密码
	private ImageView showPwdIcon;// 显示密码按钮

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Fills the phone field only when a mobile is stored and the field is empty, so resuming
		// never overwrites what the user typed.
		MemberInfo member = AppPrefs.getMemberInfo();
		if (StringUtils.isNotBlank(member.getMobile()) && StringUtils.isBlank(this.phoneEdit.getText().toString()))
		{
			this.phoneEdit.setText(member.getMobile());
			cn.fendedex.assistant.util.AppHelper.moveCursorToEnd(this.phoneEdit);
		}
	}

	@Override
	protected final int getLayoutId()
	{
		return R.layout.activity_find_password;
	}

	@Override
	protected final void initViews()
	{
		// 设置
		this.titleText = (TextView) this.findViewById(R.id.activity_title);
		this.titleText.setText(R.string.forget_password);

		this.backButton = (ImageButton) this.findViewById(R.id.activity_back_btn);
		this.backButton.setOnClickListener(this);

		this.phoneEdit = (EditText) this.findViewById(R.id.phone_edit);
		this.authCodeEdit = (EditText) this.findViewById(R.id.auth_code_edit);
		this.newPasswordEdit = (EditText) this.findViewById(R.id.new_password_edit);
		this.authCodeButton = (Button) this.findViewById(R.id.get_auth_code_button);
		this.authCodeButton.setOnClickListener(this);
		this.submitButton = (Button)this.findViewById(R.id.submit_button);
		this.submitButton.setOnClickListener(this);
		this.showPwdIcon = (ImageView) this.findViewById(R.id.show_pwd);
		this.showPwdIcon.setOnClickListener(this);

		// Caps the phone at 11, the code at 6 and the password at 16 characters.
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(this.phoneEdit, 11);
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(this.authCodeEdit, 6);
		cn.fendedex.assistant.util.AppHelper.setMaxInputLength(this.newPasswordEdit, 16);
	}

	@Override
	protected final void initData()
	{
		//注册一个广播接收者
		this.smsReceiver = new SmsReceiver(new SmsCodeReceiverCallback(this));
		// Listens for the system SMS broadcast; this registration pairs with unregisterReceiver in
		// onDestroy.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(this.smsReceiver, filter);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.get_auth_code_button:
				KeyboardUtils.hideKeyboard(this);
				String account = this.phoneEdit.getText().toString();
				// An empty number and a failed matchesPrimary check each show their own toast and
				// send nothing.
				if (TextUtils.isEmpty(account))
					AppHelper.showToastRes(R.string.hint_input_mobile);
				else if (!RegexValidator.matchesPrimary(account))
					AppHelper.showToastRes(R.string.tip_error_account_format);
				else
				{
					// The button is disabled and greyed before sending, so repeated taps cannot
					// send again; onError for request 1006 restores it.
					this.authCodeButton.setEnabled(false);
					this.authCodeButton.setTextColor(Color.LTGRAY);
					this.passwordHelper.sendSmsCode(account);
				}
				break;
			case R.id.submit_button:
				// 获得用户输入
				String newPassword;
				boolean canSubmit;
				// mobileNumber is kept in a field, while the code and password stay local to this
				// branch.
				this.mobileNumber = this.phoneEdit.getText().toString();
				String authCode = this.authCodeEdit.getText().toString();
				newPassword = this.newPasswordEdit.getText().toString();

				// 效验内容
				canSubmit = true;
				// Each branch stops at the first failed rule, so at most one toast shows.
				// canSubmit stays true only when all five checks pass.
				if (TextUtils.isEmpty(mobileNumber))
				{
					canSubmit = false;
					AppHelper.showToastRes(R.string.hint_input_mobile);
				}
				else if (!RegexValidator.matchesPrimary(mobileNumber))
				{
					canSubmit = false;
					AppHelper.showToastRes(R.string.tip_error_account_format);
				}
				else if (TextUtils.isEmpty(authCode))
				{
					canSubmit = false;
					AppHelper.showToastRes(R.string.tip_input_auth_code);
				}
				else if (TextUtils.isEmpty(newPassword))
				{
					canSubmit = false;
					AppHelper.showToastRes(R.string.tip_input_password);
				}
				else if (!RegexValidator.matchesSecondary(newPassword))
				{
					canSubmit = false;
					AppHelper.showToastRes(R.string.tip_error_password_format);
				}

				// 提交修改
				if (canSubmit)
				{
					// The param carries the mobile, code and new password. execute's result is
					// stored in callbacks under 1003, the same id that onSuccess and onError
					// switch on.
					SetPasswordParam param = new SetPasswordParam();
					param.setMobile(this.mobileNumber);
					param.setVcode(authCode);
					param.setNew_passwd(newPassword);
					// 1003: 设置新密码请求
					this.passwordHelper.callbacks.put(1003, this.passwordHelper.handler.execute(1003, param));
				}
				break;
			case R.id.show_pwd:
				// Revealing swaps in HideReturnsTransformationMethod, and hiding restores
				// PasswordTransformationMethod.
				if (passwordVisible)
				{
					this.showPwdIcon.setImageResource(R.drawable.password_visible);
					this.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					this.newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					this.showPwdIcon.setImageResource(R.drawable.password_invisible);
				}
				// The flag flips after either branch, so each tap alternates between the two
				// states.
				this.passwordVisible = !this.passwordVisible;
				this.newPasswordEdit.postInvalidate();
				// Keeps the caret at the end of the password after the display switch.
				cn.fendedex.assistant.util.AppHelper.moveCursorToEnd(this.newPasswordEdit);
				break;
			case R.id.activity_back_btn:
				this.finishWithTransition();
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with registerReceiver in initData.
		unregisterReceiver(this.smsReceiver);
	}

	/**
	 * Created when the activity is constructed, before onCreate runs.
	 */
	Handler handler = new FindPasswordHandler(this);

	/**
	 * No action is taken for any cancelled request.
	 */
	@Override
	public final void onCancelled(int requestId)
	{
	}

	@Override
	public final void onSuccess(int requestId, Object result)
			throws Exception
	{
		switch (requestId)
		{
			case 1006:
				// 获得结果信息
				boolean flage = (Boolean) result;
				// The result for request 1006 is handed to a PasswordSubmitTask on a new thread.
				// The result must be a non-null Boolean for the cast and unboxing.
				new Thread(new PasswordSubmitTask(this, flage)).start();
				break;
			case 1003:
				flage = (Boolean) result;
				// A false result does nothing: no toast is shown and the screen stays open.
				if (flage)
				{
					AppHelper.showToast("设置新密码成功");
					this.finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void onError(int requestId, Exception e)
	{
		switch (requestId)
		{
			// The toast shows the exception's message after a fixed prefix.
			case 1003:
				AppHelper.showToast("设置新密码失败: " + e.getMessage());
				break;
			// No toast for 1006; the code button is only re-enabled and its text turned white
			// again.
			case 1006:
				this.authCodeButton.setEnabled(true);
				this.authCodeButton.setTextColor(Color.WHITE);
				break;
		}
	}

}
