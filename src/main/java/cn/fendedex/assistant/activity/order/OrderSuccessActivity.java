/*
 * Shows the paid order named by extra order_id. onCreate binds the views, opens a loading tip and
 * fetches the order on a background thread. The outcome is posted as a message to orderHandler, so
 * the thread itself touches no views.
 */
package cn.fendedex.assistant.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.order.OrderInfoRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;

/**
 * 支付成功页面：显示订单（extra order_id），已安装游戏时可直接进入游戏
 */
public class OrderSuccessActivity extends BaseActivity {

    LoadingDialog loadingDialog;
    TextView orderIdView;
    TextView productNameView;
    TextView orderAmountView;
    TextView unreadCountView; // 客服未读消息数
    TextView unreadCountTipView;
    TextView orderModelTipView;
    View gameInstalledLayout;
    View gameNotInstalledLayout;
    View gameIconView;
    TextView gameNameView;
    Intent launchIntent; // 游戏的启动 Intent

    /**
     * Created with the activity; the loading thread only posts messages to it.
     */
    private Handler orderHandler = new OrderSuccessHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        findViewById(R.id.activity_back_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        orderIdView = (TextView) findViewById(R.id.order_id);
        productNameView = (TextView) findViewById(R.id.product_name);
        orderAmountView = (TextView) findViewById(R.id.order_amount);
        unreadCountView = (TextView) findViewById(R.id.unread_count);
        unreadCountTipView = (TextView) findViewById(R.id.unread_count_tip);
        orderModelTipView = (TextView) findViewById(R.id.order_model_tip);
        gameInstalledLayout = findViewById(R.id.game_installed_layout);
        gameNotInstalledLayout = findViewById(R.id.game_not_installed_layout);
        gameIconView = findViewById(R.id.game_icon);
        gameNameView = (TextView) findViewById(R.id.game_name);
        findViewById(R.id.launch_game_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // launchIntent stays null until it is assigned, so a tap before then does nothing.
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }
            }
        });

        loadingDialog = new LoadingDialog(this);
        loadingDialog.showWithTip("加载订单信息");
        // Final so the anonymous thread can read it; the uid comes from the stored member info.
        final OrderInfoRequestParam param = new OrderInfoRequestParam();
        param.setUid(AppPrefs.getMemberInfo().getUid());
        param.setOrder_id(getIntent().getStringExtra("order_id"));
        // The handler gets message 1 with the order, or 2 when it could not be loaded.
        new Thread() {
            @Override
            public void run() {
                try {
                    // execute2 returns the reply directly and does not call a listener, so null is
                    // passed and the call runs on this worker thread.
                    Object order = new CachedHttpService(null).execute2(0, "order.get_order_info", param, OrderModel.class);
                    orderHandler.obtainMessage(1, order).sendToTarget();
                } catch (Exception e) {
                    // Any exception thrown by the call becomes message 2, with no detail passed
                    // on.
                    orderHandler.sendEmptyMessage(2);
                }
            }
        }.start();
    }
}
