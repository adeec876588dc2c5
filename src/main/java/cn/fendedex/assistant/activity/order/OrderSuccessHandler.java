/*
 * Fills an OrderSuccessActivity's views from messages posted to this Handler, and always cancels
 * the activity's loading dialog first. Code 1 with an OrderModel shows the order id, product name
 * and amount, and toggles the unread badges. It then looks up the order's package in
 * PackageManager to show that app's icon and label and to store its launch intent on the activity,
 * and shows a tip for order model 10. Code 2 shows a toast, and any other code only closes the
 * dialog. It writes straight into the activity's view fields, so it must run on the looper that
 * owns those views.
 */
package cn.fendedex.assistant.activity.order;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;

final class OrderSuccessHandler extends Handler {
    OrderSuccessActivity activity;

    OrderSuccessHandler(OrderSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Done before the switch so the loading dialog closes for success, failure and unknown
        // codes alike.
        activity.loadingDialog.cancel();
        switch (msg.what) {
            case 1:
                // A null obj under code 1 leaves every view as it was; only the dialog is
                // cancelled.
                if (msg.obj != null) {
                    OrderModel orderModel = (OrderModel) msg.obj;
                    activity.orderIdView.setText(orderModel.getOrder_id());
                    activity.productNameView.setText(orderModel.getProduct_name());
                    // Joining with an empty string turns the amount into text; an int passed to
                    // setText on its own would pick the resource-id overload.
                    activity.orderAmountView.setText("" + orderModel.getOrder_amount());
                    int unreadMsgCount = orderModel.getUnread_msg_count();
                    // Zero or negative counts hide both badges; a count of 3 shows "3" in both the
                    // badge and the tip.
                    if (unreadMsgCount > 0) {
                        activity.unreadCountView.setVisibility(View.VISIBLE);
                        activity.unreadCountView.setText(String.valueOf(unreadMsgCount));
                        activity.unreadCountTipView.setVisibility(View.VISIBLE);
                        activity.unreadCountTipView.setText(String.valueOf(unreadMsgCount));
                    } else {
                        activity.unreadCountView.setVisibility(View.GONE);
                        activity.unreadCountTipView.setVisibility(View.GONE);
                    }

                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, which switches to the not-installed layout and leaves
                    // launchIntent unchanged.
                    try {
                        String pc = orderModel.getPackage_code();
                        PackageInfo packageInfo = activity.getPackageManager()
                                .getPackageInfo(pc, 0);
                        PackageManager pm = activity.getPackageManager();
                        // Stored on the activity for a later launch click;
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // entry.
                        activity.launchIntent = pm
                                .getLaunchIntentForPackage(pc);
                        Drawable icon = packageInfo.applicationInfo
                                .loadIcon(pm);
                        CharSequence appName = packageInfo.applicationInfo
                                .loadLabel(pm);
                        activity.gameInstalledLayout.setVisibility(View.VISIBLE);
                        activity.gameNotInstalledLayout.setVisibility(View.GONE);
                        activity.gameIconView.setBackgroundDrawable(icon);
                        activity.gameNameView.setText(appName);
                    } catch (PackageManager.NameNotFoundException e) {
                        AppHelper.showToast("");
                        activity.gameInstalledLayout.setVisibility(View.GONE);
                        activity.gameNotInstalledLayout.setVisibility(View.VISIBLE);
                    }

                    // Only order model 10 shows the extra tip; any other value hides it.
                    if (orderModel.getOrder_model() == 10) {
                        activity.orderModelTipView.setVisibility(View.VISIBLE);
                    } else {
                        activity.orderModelTipView.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                AppHelper.showToast("");
                break;
        }
    }
}
