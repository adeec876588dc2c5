/*
 * Startup screen that runs sync task 10 and waits for its result. Success, error or cancellation
 * of that task each lead to openNext, but only success also starts the tasks in BACKGROUND_TASKS.
 * openNext goes to GuideActivity on the first run and marks the guide as shown, otherwise to
 * MainActivity. In both cases it forwards the launch intent's data and extras.
 */
package cn.fendedex.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.guide.GuideActivity;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.util.PrefsUtils;

/**
 * 启动页：执行启动同步（应用初始化），然后首次运行进入引导页，否则进入主界面；
 * 收到的链接（Uri）与附加数据（推送）原样转给下一个界面
 */
public class SplashActivity extends FragmentActivity implements TaskListener {

	/** 启动后在后台继续执行的同步任务：白名单、模糊匹配规则、推送 id 绑定、我的礼包、已安装应用上报 */
	private static final int[] BACKGROUND_TASKS = {13, 14, 12, 11, 15};

	/**
	 * One task object serves both the init task and the background tasks; its callbacks map keeps
	 * each execute result under its task id.
	 */
	private AppDataSyncTask syncTask = new AppDataSyncTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// 应用初始化：匹配本地游戏、取服务地址与配置、申请 si
		syncTask.callbacks.put(10, syncTask.handler.execute(10));
	}

	@Override
	public void onSuccess(int taskId, Object result) throws Exception {
		if (taskId == 10) {
			for (int task : BACKGROUND_TASKS) {
				syncTask.callbacks.put(task, syncTask.handler.execute(task));
			}
			openNext();
		}
	}

	@Override
	public void onError(int taskId, Exception e) {
		if (taskId == 10) {
			openNext();
		}
	}

	@Override
	public void onCancelled(int taskId) {
		if (taskId == 10) {
			openNext();
		}
	}

	private void openNext() {
		// A finishing activity must not open the next screen, for example when the user left the
		// splash before task 10 replied.
		if (isFinishing()) {
			return;
		}
		PrefsUtils.forDefault(this);
		boolean guided = PrefsUtils.getBoolean("guide_shown");
		Intent intent = new Intent(this, guided ? MainActivity.class : GuideActivity.class);
		if (!guided) {
			// The flag is written before the guide opens, so later launches go straight to
			// MainActivity even if the guide is left early.
			PrefsUtils.putBoolean2("guide_shown", true);
		}
		intent.setData(getIntent().getData());
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}
}
