package cn.fendedex.assistant.activity.publish;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.MyProductDetailModel;

/**
 * product.get_my_product_detail for the modify form: the detail is kept on the form and its
 * handler fills the fields in.
 */
final class ProductDetailListener implements TaskListener {
	final GoodsModifyActivity activity;

	ProductDetailListener(GoodsModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int requestId, Object result) throws Exception {
		activity.loadingDialog.cancel();
		activity.productDetail = (MyProductDetailModel) result;
		activity.handler.sendEmptyMessage(GoodsModifyHandler.FILL_FORM);
	}

	@Override
	public void onError(int requestId, Exception e) {
		activity.loadingDialog.cancel();
		AppHelper.showToast(e.getMessage());
	}

	@Override
	public void onCancelled(int requestId) {
		activity.loadingDialog.cancel();
	}
}
