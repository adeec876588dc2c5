package cn.fendedex.assistant.activity;

import cn.fendedex.assistant.controller.handler.AppHandler;
import cn.fendedex.assistant.controller.handler.SplashHandler;
import cn.fendedex.assistant.controller.handler.ViewResourceHandler;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.http.request.GameService;
import cn.fendedex.assistant.http.request.ProductService;
import cn.fendedex.assistant.http.request.PushLogService;

/**
 * 主界面创建后的后台工作：检查新版本，刷新全部游戏与帐号筛选条件的本地缓存，上传推送日志
 */
final class MainInitTask implements Runnable {
	final MainActivity activity;
	final AppHandler appHandler;
	final ViewResourceHandler viewResourceHandler;
	final SplashHandler splashHandler;

	MainInitTask(MainActivity activity, AppHandler appHandler, ViewResourceHandler viewResourceHandler,
			SplashHandler splashHandler) {
		this.activity = activity;
		this.appHandler = appHandler;
		this.viewResourceHandler = viewResourceHandler;
		this.splashHandler = splashHandler;
	}

	@Override
	public void run() {
		AppDataSyncTask.checkAppUpdate(appHandler, viewResourceHandler, false, false);

		new GameService(activity).requestAllGames();

		ProductService productService = new ProductService(activity);
		productService.callbacks.put(1000, productService.handler.execute(1000, new BaseParam()));

		PushLogService logService = new PushLogService(activity);
		logService.callbacks.put(9902, logService.handler.execute(9902));
	}
}
