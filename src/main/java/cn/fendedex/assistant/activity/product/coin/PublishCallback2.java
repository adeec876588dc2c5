/*
 * Handles the edit response on GameCoinSoldEditActivity. It always closes the progress dialog; on
 * an ok result it returns the sent request, the page's position and a status in an Intent with
 * RESULT_OK, then finishes.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.app.Activity;
import android.content.Intent;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductPublishModel;
import cn.fendedex.assistant.http.vo.param.coin.CoinPublishParam;

/** 修改结果：成功后把修改的内容、列表位置和状态（在售）返回商品管理页 */
final class PublishCallback2 implements TaskListener {

	final GameCoinSoldEditActivity activity;
	final CoinPublishParam param;

	PublishCallback2(GameCoinSoldEditActivity activity, CoinPublishParam param) {
		this.activity = activity;
		this.param = param;
	}

	@Override
	public final void onSuccess(int type, Object result) throws Exception {
		activity.destroyDialog();
		ProductPublishModel model = (ProductPublishModel) result;
		// A null or not-ok model only closes the dialog and keeps the page open without a message.
		if (model != null && model.isOk()) {
			AppHelper.showToast("修改成功");
			Intent data = new Intent();
			// The extra keys "param", "position" and "status" are what the calling page receives.
			// param is the request this callback was created with, not data from the response.
			data.putExtra("param", param);
			data.putExtra("position", activity.position);
			data.putExtra("status", 7);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}

	@Override
	public final void onError(int type, Exception exception) {
		activity.destroyDialog();
		AppHelper.showToast(exception.getMessage());
	}

	@Override
	public final void onCancelled(int type) {
		activity.destroyDialog();
	}
}
