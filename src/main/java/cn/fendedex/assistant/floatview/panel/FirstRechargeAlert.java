/*
 * A dialog with a close button and a buy button, both wired in setupViews. Close only dismisses
 * the dialog. Buy dismisses it and then posts message 10 on the handler given at construction.
 */
package cn.fendedex.assistant.floatview.panel;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageButton;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;

public final class FirstRechargeAlert extends FvBaseAlert {

    /**
     * Package-private so FirstRechargeConfirmListener can post to it.
     */
    Handler handler;

    public FirstRechargeAlert(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public final void setupViews() {
        setContentLayout(R.layout.fv_dialog_recharge_first);
        ImageButton close = (ImageButton) findViewById(R.id.cancel_button);
        Button buy = (Button) findViewById(R.id.positiveButton);
        buy.setOnClickListener(new FirstRechargeConfirmListener(this));
        close.setOnClickListener(new FirstRechargeCancelListener(this));
    }
}
