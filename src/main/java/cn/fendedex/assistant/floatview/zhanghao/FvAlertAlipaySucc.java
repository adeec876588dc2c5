/*
 * An alert shown after an Alipay payment result. It inflates the result layout and wires the close
 * image button and the go-to-my-orders button to listeners, each of which receives this alert.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageButton;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;

public class FvAlertAlipaySucc extends FvBaseAlert{

    public FvAlertAlipaySucc (Context context) {
        super(context);
    }

    @Override
    public void setupViews() {
        setContentLayout(R.layout.fv_alert_alipay_result);
        ImageButton close = (ImageButton) findViewById(R.id.fv_dialog_cancel);
        close.setOnClickListener(new AlipaySuccCloseListener(this));

        Button purchase = (Button) findViewById(R.id.fv_btn_goto_my_orders);
        purchase.setOnClickListener(new AlipayOrdersListener(this));
    }
}
