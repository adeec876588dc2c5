/*
 * Runs the manual update check on its own thread, so start(), not run(), must be called to keep
 * the network work off the caller's thread; the owner and handlers are captured at construction
 * and handed to the checker once the thread begins.
 */
package cn.fendedex.assistant.activity.profile;

import cn.fendedex.assistant.controller.handler.AppHandler;
import cn.fendedex.assistant.controller.handler.SplashHandler;
import cn.fendedex.assistant.controller.handler.ViewResourceHandler;
import cn.fendedex.assistant.http.request.AppDataSyncTask;

/**
 * 手动检查更新（关于页）：有新版本时弹出升级对话框，否则提示已是最新
 */
final class UpdateCheckTask extends Thread {
	final AboutActivity owner;
	private final AppHandler appHandler;
	private final ViewResourceHandler viewResourceHandler;

	UpdateCheckTask(AboutActivity owner, AppHandler appHandler, ViewResourceHandler viewResourceHandler,
			SplashHandler splashHandler) {
		this.owner = owner;
		this.appHandler = appHandler;
		this.viewResourceHandler = viewResourceHandler;
	}

	@Override
	public void run() {
		// The thread's work ends when this call returns, and both boolean flags are fixed to true
		// for this manual check.
		AppDataSyncTask.checkAppUpdate(appHandler, viewResourceHandler, true, true);
	}
}
