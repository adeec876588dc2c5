package cn.fendedex.assistant.activity.order;

import android.app.Dialog;
import android.view.View;

import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;

final class ConfirmProductListener implements View.OnClickListener {
    OrderDetailActivity activity;
    private final Dialog dialog;

    ConfirmProductListener(OrderDetailActivity paramOrderDetailActivity, Dialog dialog2) {
        this.activity = paramOrderDetailActivity;
        dialog = dialog2;
    }

    @Override
    public void onClick(View paramView) {
        dialog.dismiss();
        activity.loadingDialog.showLoading();
        OrderInfoRequestParam orderInfoRequestParam = new OrderInfoRequestParam();
        orderInfoRequestParam.setUid(AppPrefs.getMemberInfo().getUid());
        orderInfoRequestParam.setOrder_id(activity.orderId);
        activity.httpService.enqueue(2, "order.confirm_product",
                orderInfoRequestParam,
                GeneralModel.class);
    }
}
