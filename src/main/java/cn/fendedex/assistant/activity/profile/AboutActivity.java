/*
 * Shows the about screen: the installed version, a marker when an update is known, and about-us
 * data requested through CachedHttpService with an AboutRequestCallback. Layout, view setup and
 * the request run in the order fixed by BaseProfileActivity.onCreate. The back button closes with
 * the shared animation. The update row either reports that the app is current or starts an
 * UpdateCheckTask.
 */
package cn.fendedex.assistant.activity.profile;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.controller.handler.AppHandler;
import cn.fendedex.assistant.controller.handler.SplashHandler;
import cn.fendedex.assistant.controller.handler.ViewResourceHandler;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.other.AboutUsModel;
import cn.fendedex.assistant.http.vo.param.shelve.ShelveParam;
import cn.fendedex.assistant.util.LoadingDialog;

/**
 * 关于页面
 */
public class AboutActivity extends BaseProfileActivity implements View.OnClickListener
{

	/**
	 * newVersionText is made visible only when GlobalVars.appHaveUpdate is set at view setup.
	 */
	private TextView versionText, currentVersionText, newVersionText;
	private ImageButton backButton;
	private RelativeLayout checkUpdateLayout;

	/**
	 * Left package-visible, unlike the fields above, so other classes in this package can reach
	 * them.
	 */
	TextView siteUrlText, emailText, phoneText, qqGroupText;

	AboutUsModel aboutModel;
	String appVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final int getLayoutId()
	{
		return R.layout.activity_about;
	}

	@Override
	protected final void initViews()
	{
		this.backButton = (ImageButton) this.findViewById(R.id.activity_back_btn);
		this.backButton.setOnClickListener(this);

		this.checkUpdateLayout = (RelativeLayout) this.findViewById(R.id.check_update_layout);
		this.checkUpdateLayout.setOnClickListener(this);

		this.versionText = (TextView) this.findViewById(R.id.version_text);
		this.currentVersionText = (TextView) this.findViewById(R.id.version_text_2);
		this.newVersionText = (TextView) this.findViewById(R.id.version_text_new);

		this.siteUrlText = (TextView) this.findViewById(R.id.about_site_url);
		this.emailText = (TextView) this.findViewById(R.id.about_email);
		this.phoneText = (TextView) this.findViewById(R.id.about_phone);
		this.qqGroupText = (TextView) this.findViewById(R.id.about_qq_group);

		// Both labels use the same version name; for a version name of 2.1 they read V2.1 and 当前版本
		// V2.1.
		String version = AppHelper.getVersionName();
		this.versionText.setText("V" + version);
		this.currentVersionText.setText("当前版本 V" + version);

		// The flag is read once here, so a later change does not alter the marker until views are
		// set up again.
		if (GlobalVars.appHaveUpdate)
			this.newVersionText.setVisibility(View.VISIBLE);
		else
			this.newVersionText.setVisibility(View.GONE);

		// The dialog is assigned to the package-visible field declared at the end of the class.
		this.loadingDialog = new LoadingDialog(this);

		this.setTitleText("关于");
	}

	@Override
	protected final void initData()
	{
	}

	@Override
	protected final void loadData()
	{
		// A fresh ShelveParam with no fields set is sent, and the response is parsed as
		// AboutUsModel for AboutRequestCallback.
		ShelveParam param = new ShelveParam();
		new CachedHttpService(new AboutRequestCallback(this)).enqueue(
				1000,
				"other.about_8868", param, AboutUsModel.class);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.activity_back_btn:
				this.closeWithAnimation();
				break;
			// Reads the same flag as initViews, so the row's behaviour matches whether the
			// new-version marker was shown.
			case R.id.check_update_layout:
				// 检测是否有新版本, 若无则提示已经是最新
				if (!GlobalVars.appHaveUpdate)
					AppHelper.showToast("程序已经是最新版本");
				else
				{
					// Each click builds new handler objects and starts a new UpdateCheckTask with
					// them.
					AppHandler handler = new AppHandler(this);
					ViewResourceHandler viewHandler = new ViewResourceHandler();
					SplashHandler splashHandler = new SplashHandler();
					new UpdateCheckTask(this, handler, viewHandler, splashHandler).start();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Created when the activity is constructed, before onCreate runs, so it already exists during
	 * view setup.
	 */
	Handler handler = new AboutHandler(this);
	LoadingDialog loadingDialog;

}
