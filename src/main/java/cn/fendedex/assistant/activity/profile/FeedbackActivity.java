/*
 * Collects feedback text, a mobile number and a QQ number, checks them, and submits them with the
 * stored member uid through CachedHttpService. The mobile and QQ fields are prefilled from stored
 * member info. A static weak reference lets other classes reach the live screen.
 */
package cn.fendedex.assistant.activity.profile;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.entity.MemberInfo;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.param.other.FeedbackParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 反馈意见 通过此页面来提交意见反馈到服务器
 */
public class FeedbackActivity extends BaseProfileActivity implements
		View.OnClickListener
{
	/**
	 * Shown just before the feedback request is queued.
	 */
	LoadingDialog loadingDialog;
	private EditText contentEdit, mobileEdit, qqEdit;
	private ImageButton backButton;
	private Button commitButton;

	TextView counterText;

	/**
	 * Set in initData. The WeakReference lets other classes reach the current screen without
	 * keeping a finished activity alive, so get() can return null.
	 */
	static WeakReference<FeedbackActivity> currentInstance = null;

	@Override
	protected final int getLayoutId()
	{
		return R.layout.activity_feedback;
	}

	@Override
	protected final void initViews()
	{
		this.loadingDialog = new LoadingDialog(this);

		this.backButton = (ImageButton) this.findViewById(R.id.activity_back_btn);
		this.backButton.setOnClickListener(this);

		this.commitButton = (Button) this.findViewById(R.id.commit_btn);
		this.commitButton.setOnClickListener(this);

		counterText = (TextView) this.findViewById(R.id.counter_text);

		this.contentEdit = (EditText) this.findViewById(R.id.feedback_content_text);
		// Caps feedback at 140 characters; CounterTextWatcher receives each change to the text.
		InputFilter[] filters = { new InputFilter.LengthFilter(140) };
		this.contentEdit.setFilters(filters);
		this.contentEdit.addTextChangedListener(new CounterTextWatcher(this));

		this.qqEdit = (EditText) this.findViewById(R.id.feedback_qq_text);
		this.mobileEdit = (EditText) this.findViewById(R.id.feedback_mobile_text);
		// Limits the mobile field to 11 characters and routes key input through PhoneKeyListener.
		InputFilter[] filter = { new InputFilter.LengthFilter(11) };
		this.mobileEdit.setFilters(filter);
		this.mobileEdit.setKeyListener(new PhoneKeyListener(this));

		this.setTitleText("意见反馈");
		// Stored mobile and QQ values prefill their fields only when non-blank, so missing values
		// leave the fields empty.
		MemberInfo memberInfo = AppPrefs.getMemberInfo();
		if (!StringUtils.isBlank(memberInfo.getMobile()))
			this.mobileEdit.setText(memberInfo.getMobile());

		if (!StringUtils.isBlank(memberInfo.getQQ()))
			this.qqEdit.setText(memberInfo.getQQ());
	}

	@Override
	protected final void initData()
	{
		currentInstance = new WeakReference<FeedbackActivity>(this);
	}

	@Override
	protected final void loadData()
	{
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.activity_back_btn:
				this.closeWithAnimation();
				break;
			case R.id.commit_btn:
				String mobile, content, qq;

				// The checks below run in order, and only the first failure is reported: empty
				// content wins over a blank mobile. Content only needs to be non-empty, while
				// mobile must contain a non-whitespace character.
				mobile = this.mobileEdit.getText().toString();
				content = this.contentEdit.getText().toString();
				// QQ is checked only by length: 12345 fails, 123456 passes, and an empty field
				// fails with length 0.
				qq = this.qqEdit.getText().toString();

				// 若输入项某一项为空, 则弹出提示框
				if (android.text.TextUtils.isEmpty(content))
					AppHelper.showToast("反馈内容不能为空");
				else if (StringUtils.isBlank(mobile))
					AppHelper.showToast("联系方式不能为空");
				else if (qq.length() < 6)
					AppHelper.showToast("请输入有效的qq号");
				else
				{
					// The loading dialog is shown before queuing; FeedbackRequestCallback receives
					// the GeneralModel result.
					this.loadingDialog.show();
					// The uid is read from stored member info at submit time, not during view
					// setup.
					int uid = AppPrefs.getMemberInfo().getUid();
					FeedbackParam param = new FeedbackParam();
					param.setUid(uid);
					param.setMobile(mobile);
					param.setContent(content);
					param.setQq(qq);
					new CachedHttpService(new FeedbackRequestCallback(this)).enqueue(
							1000,
							"other.feedback",
							param, GeneralModel.class);
				}
				break;
			default:
				break;
		}
	}
}
