/*
 * Result alert that shows a received activation code in a GiftCodeItemView. Once its views are set
 * up, it posts message 18 to the plate handler if one was given; both of its buttons simply close
 * it.
 */
package cn.fendedex.assistant.floatview.gift;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;

/**
 * 提醒的礼包领到了激活码：显示激活码，并让礼包列表刷新（消息 18）
 */
public final class PlateRefreshTask extends FvBaseAlert implements View.OnClickListener {
    private final String giftCode;
    private final Handler plateHandler;

    public PlateRefreshTask(Context context, String giftCode, Handler plateHandler) {
        super(context);
        this.giftCode = giftCode;
        this.plateHandler = plateHandler;
    }

    @Override
    public void setupViews() {
        setContentLayout(R.layout.fv_gift_code_result);
        ((LinearLayout) findViewById(R.id.fv_gift_code_layout)).addView(new GiftCodeItemView(getContext(), giftCode));
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.fv_gift_ok).setOnClickListener(this);
        // The notification is sent from setupViews rather than on close, so the list refreshes
        // while the alert is still showing. A null handler skips it.
        if (plateHandler != null) {
            plateHandler.sendEmptyMessage(18);
        }
    }

    @Override
    public void onClick(View v) {
        close();
    }
}
