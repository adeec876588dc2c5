/*
 * Shows the signed-in member's profile and lets it be edited and saved. initViews shows a loading
 * dialog, sends a user-info request under code 1007 and wires the views, with the editable fields
 * disabled. onSuccess for 1007 then fills those fields. The operation button first switches to
 * edit mode, and a second press sends the edited nickname, QQ and birthday under code 1011.
 * Tapping the birthday opens a date picker seeded from the current text. One loading dialog serves
 * both requests and is closed on every success, error and cancel path.
 */
package cn.fendedex.assistant.activity.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.MemberInfo;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.UserService;
import cn.fendedex.assistant.http.vo.model.user.StandardModel;
import cn.fendedex.assistant.http.vo.model.user.UserInfoModel;
import cn.fendedex.assistant.http.vo.param.user.GetUserInfoParam;
import cn.fendedex.assistant.http.vo.param.user.UpdateUserInfoParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.StringUtils;

public class ModifyProfileActivity extends BaseProfileActivity implements OnClickListener, TaskListener {
	private ImageButton backButton;
	EditText qqEdit;
	TextView birthdayText;
	private TextView loginNameText;
	EditText nicknameEdit;
	private TextView regFromText;
	private Button operationButton;
	/**
	 * Default picker date, used for any part the birthday text lacks. The month is zero-based, so
	 * 0 is January.
	 */
	private int birthYear = 1970;
	private int birthMonth = 0;
	private int birthDay = 1;
	private DatePickerDialog datePickerDialog;

	private UserService apiClient = new UserService(this);
	/**
	 * False until the first press of the operation button. Nothing here sets it back, because a
	 * successful save finishes the activity.
	 */
	private boolean editing = false;

	String pendingText;
	MemberInfo memberInfo;
	LoadingDialog loadingDialog;

	private Handler handler = new ModifyProfileHandler(this);

	@Override
	protected final void initViews() {
		this.loadingDialog = new LoadingDialog(this);
		this.loadingDialog.showWithTip("正在加载个人信息");

		UserService apiClient = this.apiClient;

		int uid = AppPrefs.getMemberInfo().getUid();
		GetUserInfoParam getUserInfoParam = new GetUserInfoParam();
        getUserInfoParam.setUid(uid);
		// The value that execute returns is stored in callbacks under the same code. onSuccess and
		// onError handle the result by switching on 1007.
		apiClient.callbacks.put(1007, apiClient.handler.execute(1007, getUserInfoParam));

		// The request is already out before the views are looked up. onSuccess writes into these
		// views, so they must be assigned before a 1007 result arrives.
		this.backButton = (ImageButton) this.findViewById(R.id.activity_back_btn);
		this.backButton.setOnClickListener(this);

		this.operationButton = (Button) this.findViewById(R.id.activity_operation_btn);
		this.operationButton.setText("编辑");
		this.operationButton.setOnClickListener(this);

		this.loginNameText = (TextView) this.findViewById(R.id.login_name_text);
		this.nicknameEdit = (EditText) this.findViewById(R.id.nickname_text);
		this.qqEdit = (EditText) this.findViewById(R.id.qq_text);
		this.birthdayText = (TextView) this.findViewById(R.id.birthday_text);
		this.birthdayText.setOnClickListener(this);
		
		this.regFromText = (TextView) this.findViewById(R.id.reg_from);

		// Read-only until the operation button enters edit mode.
		nicknameEdit.setEnabled(false);
		qqEdit.setEnabled(false);
		birthdayText.setEnabled(false);

		this.setTitleText("修改个人资料");
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_modify_profile;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_btn:
			closeWithAnimation();
			break;
		case R.id.activity_operation_btn:
			// First press: relabel the button, enable the three fields and darken their text to
			// show they are editable.
			if (!editing) {
				operationButton.setText("完成");
				editing = true;
				nicknameEdit.setEnabled(true);
				nicknameEdit.setTextColor(Color.DKGRAY);
				qqEdit.setEnabled(true);
				qqEdit.setTextColor(Color.DKGRAY);
				birthdayText.setEnabled(true);
				birthdayText.setTextColor(Color.DKGRAY);
				
			} else {
				String nickname = this.nicknameEdit.getText().toString().trim();
				// A blank nickname keeps edit mode and sends nothing. QQ and birthday may be
				// empty.
				if(StringUtils.isBlank(nickname)){
					AppHelper.showToast("请输入您的昵称");
					break;
				}
				
				this.loadingDialog.showWithTip("正在提交数据");

				UserService apiClient = this.apiClient;

				int uid = AppPrefs.getMemberInfo().getUid();
				String qq = this.qqEdit.getText().toString().trim();
				
				String birthday = this.birthdayText.getText().toString().trim();
				UpdateUserInfoParam param = new UpdateUserInfoParam();
				param.setUid(uid);
				param.setNickname(nickname);
				param.setQq(qq);
				param.setBirthday(birthday);
				// Email is sent as null, while the other fields come from the form.
				param.setEmail(null);
				apiClient.callbacks.put(
						1011,
						apiClient.handler.execute(
								1011,
								param));
			}
			break;
		case R.id.birthday_text:
			// Text "a-b-c" gives year a, month b-1 and day c. With fewer parts, the missing ones
			// keep their previous or default values. A non-numeric part makes Integer.valueOf
			// throw NumberFormatException.
			String[] birthdayInfo = StringUtils.split(
					String.valueOf(this.birthdayText.getText()), "-");

			for (int i = 0, j = birthdayInfo.length; i < j; ++i) {
				switch (i) {
				case 0:
					this.birthYear = Integer.valueOf(birthdayInfo[i]);
					break;
				case 1:
					// DatePickerDialog months run from 0 to 11, so a stored month of 5 becomes 4
					// here.
					this.birthMonth = Integer.valueOf(birthdayInfo[i]) - 1;
					break;
				case 2:
					this.birthDay = Integer.valueOf(birthdayInfo[i]);
				}
			}

			// The constructor that takes a theme exists from API level 11. Older devices get the
			// default theme.
			if (Build.VERSION.SDK_INT >= 11) {
				this.datePickerDialog = new DatePickerDialog(this,
						AlertDialog.THEME_HOLO_DARK, new DatePickerListener(
								this), birthYear, birthMonth, birthDay);
			} else {
				this.datePickerDialog = new DatePickerDialog(this,
						new DatePickerListener(this), birthYear,
						birthMonth, birthDay);
			}
			this.datePickerDialog.show();
			break;
		}
	}

	@Override
	public final void onSuccess(int requestCode, Object data) throws Exception {
		switch (requestCode) {
		case 1007:
			this.loadingDialog.cancel();
			if (data != null) {
				UserInfoModel userInfo = (UserInfoModel) data;
				nicknameEdit.setText(userInfo.getNickname());
				qqEdit.setText(userInfo.getQq());
				birthdayText.setText(userInfo.getBirthday());
				// Of the returned values, only the QQ is also written to preferences here.
				AppPrefs.saveQq(userInfo.getQq());
				String reg_time = userInfo.getReg_time();
				String reg_from = userInfo.getReg_platform();
				if (reg_from != null) {
					// Any platform value that begins with app or APP is shown as just "app".
					if (reg_from.startsWith("app")
							|| reg_from.startsWith("APP")) {
						reg_from = "app";
					}
					try {
						// Keeps only the part before the first space, so "D T" becomes "D". If
						// reg_time is null, the exception is swallowed and reg_time stays null.
						String[] arys = reg_time.split(" ");
						reg_time = arys[0];
					} catch (Exception e) {

					}
					// The label is set only when both time and platform are present. Otherwise
					// regFromText keeps the text it already has.
					if (StringUtils.isNotBlank(reg_time)
							&& StringUtils.isNotBlank(reg_from)) {
						reg_time = "" + reg_time + "注册于" + reg_from;
						regFromText.setText(reg_time);
					}
				}
				String login_name = userInfo.getLogin_name();
				if (StringUtils.isNotBlank(login_name)) {
					// The longer prefix must be removed first: "&$@_QQ_abc" becomes "abc", whereas
					// stripping "&$@_" first would leave "QQ_abc".
					login_name = login_name.replace("&$@_QQ_", "");
					login_name = login_name.replace("&$@_", "");
					loginNameText.setText(login_name);
				}
			}
			break;
		case 1011:
			this.loadingDialog.cancel();
			if (data != null) {
				StandardModel stdResp = (StandardModel) data;
				if (stdResp.isOk()) {
					// Local member info is updated from the form values, not from the response,
					// and saved before the activity finishes.
					MemberInfo memberInfo = AppPrefs.getMemberInfo();
					memberInfo.setNickname(nicknameEdit.getText().toString().trim());
					memberInfo.setQQ(this.qqEdit.getText().toString().trim());
					memberInfo.setBirthday(this.birthdayText.getText()
							.toString().trim());
					AppPrefs.saveMemberInfo(memberInfo);
					AppHelper.showToast("修改成功");
					finish();
				} else {
					// On a rejected update the form stays in edit mode, so the user can correct it
					// and press the button again.
					AppHelper.showToast(stdResp.getMsg());
				}
			}
			break;
		}
	}

	@Override
	public final void onError(int requestCode, Exception error) {
		switch (requestCode) {
		case 1007:
			this.loadingDialog.cancel();
			AppHelper.showToast(error.getMessage());
			break;
		case 1011:
			this.loadingDialog.cancel();
			AppHelper.showToast(error.getMessage());
			break;
		}
	}

	@Override
	public final void onCancelled(int requestCode) {
		// Closes the dialog for any request code.
		this.loadingDialog.cancel();
	}

	@Override
	protected final void loadData() {
	}
}
