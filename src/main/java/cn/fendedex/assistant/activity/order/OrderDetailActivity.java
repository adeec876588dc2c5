/*
 * Shows one order fetched by order_id and drives the actions its status allows. loadData sends
 * order.get_order_info, and onSuccess stores the reply in order before showOrder sets the texts
 * and button visibility. The chat button then reads that order, and the account button fetches the
 * game account and opens showAccountDialog. That dialog's buttons call back through
 * OrderDialogOwner: confirmProduct sends order.confirm_product and a success reloads the order,
 * while getLaunchIntent hands out the intent found when the dialog was built. initData must have
 * run before loadData, which uses the dialog and service it creates.
 */
package cn.fendedex.assistant.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.profile.BaseProfileActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.order.GameAccountModel;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;

/**
 * 订单详情 (extra order_id). While the order is handled (status 2) the buyer contacts customer
 * service; a completed one (6) shows the chat log. Delivered account orders (types 3 and 4 in
 * status 4, 5, 6, 7) show the account in a dialog, where the buyer confirms receipt (not in 6), as
 * on the order list.
 */
public class OrderDetailActivity extends BaseProfileActivity implements View.OnClickListener, TaskListener, OrderDialogOwner {
    /**
     * Compile-time constants, so they can label the cases in onSuccess; each one tells which of
     * the three requests a reply belongs to.
     */
    private final int requestOrder = 0;
    private final int requestGameAccount = 1;
    private final int requestConfirm = 2;

    LoadingDialog loadingDialog;
    CachedHttpService httpService;
    String orderId;
    /**
     * Set each time showAccountDialog runs; it is null before then or when the game is not
     * installed.
     */
    Intent launchIntent;
    /**
     * The last order loaded; showOrder and showAccountDialog read its status.
     */
    OrderModel order;

    private TextView orderIdView;
    private TextView statusView;
    private TextView productNameView;
    private TextView serverInfoView;
    private TextView amountView;
    private TextView countView;
    private TextView createTimeView;
    private TextView unreadCountView;
    private Button chatButton;
    private Button accountButton;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected final void initViews() {
        findViewById(R.id.activity_back_btn).setOnClickListener(this);
        orderIdView = (TextView) findViewById(R.id.order_id_view);
        statusView = (TextView) findViewById(R.id.order_status_view);
        productNameView = (TextView) findViewById(R.id.product_name_view);
        serverInfoView = (TextView) findViewById(R.id.server_info_view);
        amountView = (TextView) findViewById(R.id.order_amount_view);
        countView = (TextView) findViewById(R.id.product_count_view);
        createTimeView = (TextView) findViewById(R.id.create_time_view);
        unreadCountView = (TextView) findViewById(R.id.unread_count_view);
        chatButton = (Button) findViewById(R.id.chat_button);
        chatButton.setOnClickListener(this);
        accountButton = (Button) findViewById(R.id.account_button);
        accountButton.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
        loadingDialog = new LoadingDialog(this);
        // One service for all three requests, with this activity as the listener; the request code
        // tells the replies apart.
        httpService = new CachedHttpService(this);
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected final void loadData() {
        loadingDialog.show();
        httpService.enqueue(requestOrder, "order.get_order_info", orderParam(), OrderModel.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; the screen keeps showing the previous
        // order until the new reply arrives.
        setIntent(intent);
        orderId = intent.getStringExtra("order_id");
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                closeWithAnimation();
                break;
            case R.id.chat_button:
                Intent intent = new Intent(this, OrderChatActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("order_goods_name", order.getProduct_name());
                // enable_chat is true only for status 2; for status 6 the button opens the same
                // screen with it set to false.
                intent.putExtra("enable_chat", order.getOrder_status() == 2);
                startActivity(intent);
                overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
                break;
            case R.id.account_button:
                loadingDialog.show();
                // The account is fetched fresh on every tap and not kept from the order reply.
                httpService.enqueue(requestGameAccount, "order.get_game_account_info", orderParam(), GameAccountModel.class);
                break;
        }
    }

    @Override
    public final void confirmProduct() {
        loadingDialog.show();
        // A success reloads the whole order, so the status text and buttons follow the new state.
        httpService.enqueue(requestConfirm, "order.confirm_product", orderParam(), GeneralModel.class);
    }

    @Override
    public final Intent getLaunchIntent() {
        return launchIntent;
    }

    private OrderInfoRequestParam orderParam() {
        OrderInfoRequestParam param = new OrderInfoRequestParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setOrder_id(orderId);
        return param;
    }

    @Override
    public final void onSuccess(int requestCode, Object result) throws Exception {
        // The dialog is closed first for every request code, before any result is used.
        loadingDialog.cancel();
        switch (requestCode) {
            case requestOrder:
                // A null reply leaves order and the views as they were.
                if (result != null) {
                    order = (OrderModel) result;
                    showOrder();
                }
                break;
            case requestGameAccount:
                if (result != null) {
                    showAccountDialog((GameAccountModel) result);
                }
                break;
            case requestConfirm:
                AppHelper.showToast("确认收货成功");
                // The reply's content is not read; success alone triggers the reload.
                loadData();
                break;
        }
    }

    @Override
    public final void onError(int requestCode, Exception e) {
        // Errors and cancels close the dialog without retrying the request.
        loadingDialog.cancel();
        AppHelper.showToast(e.getMessage());
    }

    @Override
    public final void onCancelled(int requestCode) {
        loadingDialog.cancel();
    }

    private void showOrder() {
        // Worked case: status 2 with 3 unread shows the handling text, the 联系客服 button and the
        // unread line; status 6 shows the success text and 查看聊天记录 without the unread line.
        int status = order.getOrder_status();
        orderIdView.setText(order.getOrder_id());
        productNameView.setText(order.getProduct_name());
        serverInfoView.setText(order.getProduct_server_info());
        amountView.setText("￥" + order.getOrder_amount());
        countView.setText("" + order.getProduct_count());
        createTimeView.setText(order.getCreate_time());
        switch (status) {
            case -1:
                statusView.setText(R.string.order_state_delete);
                break;
            case 0:
                statusView.setText(R.string.order_state_not_pay);
                break;
            case 2:
                statusView.setText(R.string.order_state_handling);
                break;
            case 6:
                statusView.setText(R.string.order_state_success);
                break;
            case 10:
                statusView.setText(R.string.order_state_refund);
                break;
            case 100:
                statusView.setText(R.string.order_state_paying);
                break;
            // These statuses show no status text, while values not listed at all fall through to
            // the unknown text.
            case 4:
            case 5:
            case 7:
            case 8:
            case 110:
                statusView.setText("");
                break;
            default:
                statusView.setText(R.string.order_state_unknown);
                break;
        }
        if (status == 2 || status == 6) {
            chatButton.setText(status == 2 ? "联系客服" : "查看聊天记录");
            chatButton.setVisibility(View.VISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
        }
        if (status == 2 && order.getUnread_msg_count() > 0) {
            unreadCountView.setText("客服有" + order.getUnread_msg_count() + "条未读消息");
            unreadCountView.setVisibility(View.VISIBLE);
        } else {
            unreadCountView.setVisibility(View.GONE);
        }
        // The type id is compared as a string, so only exactly "3" or "4" qualify; a null id shows
        // no account button.
        String productTypeId = order.getProduct_type_id();
        if ((status == 4 || status == 5 || status == 6 || status == 7)
                && ("3".equals(productTypeId) || "4".equals(productTypeId))) {
            accountButton.setVisibility(View.VISIBLE);
        } else {
            accountButton.setVisibility(View.GONE);
        }
    }

    private void showAccountDialog(GameAccountModel accountModel) {
        Dialog dialog = new Dialog(this, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_check_product_info, null);
        ((TextView) dialogView.findViewById(R.id.game_account_info_view)).setText(accountModel.getGame_account_info());
        // Back and outside taps do not close it; its buttons' listeners are the ones given the
        // dialog.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        dialog.show();
        // The buttons are looked up in the window after show(), from the content view set above.
        Window window = dialog.getWindow();
        ((ImageButton) window.findViewById(R.id.cancel_button)).setOnClickListener(new DismissDialogListener(this, dialog));
        Button confirmButton = (Button) window.findViewById(R.id.positiveButton);
        confirmButton.setOnClickListener(new ConfirmProductListener(this, dialog));
        // A completed order (6) is already received, so confirming is hidden.
        if (order.getOrder_status() == 6) {
            confirmButton.setVisibility(View.GONE);
        }
        Button launchButton = (Button) window.findViewById(R.id.launcherButton);
        // getLaunchIntentForPackage returns null when the package is not installed, and a null
        // package code skips the lookup; in either case the launch button is hidden.
        launchIntent = accountModel.getPackage_code() == null ? null
                : getPackageManager().getLaunchIntentForPackage(accountModel.getPackage_code());
        if (launchIntent != null) {
            launchButton.setOnClickListener(new LaunchIntentListener(this));
        } else {
            launchButton.setVisibility(View.GONE);
        }
    }
}
