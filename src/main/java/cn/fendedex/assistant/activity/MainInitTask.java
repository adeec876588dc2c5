/*
 * Runnable that fires the main screen's startup requests and, as its own TaskListener, receives
 * only the order-history reply. run() starts the update check, the game and product requests and
 * the push-log upload, each through its own service. Only when a login token is stored does it
 * also enqueue the recharge-history request, with this object as listener. onSuccess then fills
 * the two shared GlobalVars fields that FastRechargeClickListener reads.
 */
package cn.fendedex.assistant.activity;

import android.text.TextUtils;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.controller.handler.AppHandler;
import cn.fendedex.assistant.controller.handler.SplashHandler;
import cn.fendedex.assistant.controller.handler.ViewResourceHandler;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.BaseParam;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.request.AppDataSyncTask;
import cn.fendedex.assistant.http.request.GameService;
import cn.fendedex.assistant.http.request.ProductService;
import cn.fendedex.assistant.http.request.PushLogService;
import cn.fendedex.assistant.http.vo.model.order.UserOrderHistoryResultModel;
import cn.fendedex.assistant.util.AppPrefs;

/**
 * 主界面创建后的后台工作：检查新版本，刷新全部游戏与帐号筛选条件的本地缓存，上传推送日志；
 * 已登录时取用户最近的首充续充订单（快速充值用，每个游戏包名一条，最新的在前）
 */
final class MainInitTask implements Runnable, TaskListener {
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
		// The value that execute returns for request 1000 is kept in callbacks under that same
		// key, the same pattern the push log uses below.
		productService.callbacks.put(1000, productService.handler.execute(1000, new BaseParam()));

		PushLogService logService = new PushLogService(activity);
		logService.callbacks.put(9902, logService.handler.execute(9902));

		// An empty or missing token means no one is logged in, so the per-user history is skipped
		// and the quick-recharge order stays unset.
		if (!TextUtils.isEmpty(AppPrefs.getToken())) {
			new CachedHttpService(this).enqueue(1, "order.get_user_recharge_account_history", new BaseParam(),
					UserOrderHistoryResultModel.class);
		}
	}

	@Override
	public void onSuccess(int type, Object result) {
		// The only request enqueued with this listener is type 1 in run(), so the cast needs no
		// check on type.
		UserOrderHistoryResultModel history = (UserOrderHistoryResultModel) result;
		if (history == null || history.order_list == null || history.order_list.isEmpty()) {
			return;
		}
		// Index 0 becomes the quick-recharge order, which relies on the server listing orders
		// newest first.
		GlobalVars.userLastestSdcOrder = history.order_list.get(0);
		for (UserOrderHistoryResultModel.UserOrderHistoryResult order : history.order_list) {
			// Only the first order per package_code is kept. Orders A(pkg1), B(pkg2), C(pkg1)
			// leave A and B in the map, and entries already present from an earlier run are not
			// overwritten.
			if (!GlobalVars.userSdcOrderHistoryResultMap.containsKey(order.package_code)) {
				GlobalVars.userSdcOrderHistoryResultMap.put(order.package_code, order);
			}
		}
	}

	/**
	 * Failure and cancellation leave both globals as they were, so quick recharge simply does
	 * nothing.
	 */
	@Override
	public void onError(int type, Exception exception) {
	}

	@Override
	public void onCancelled(int type) {
	}
}
