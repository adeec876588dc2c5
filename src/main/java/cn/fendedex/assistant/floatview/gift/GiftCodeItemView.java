/*
 * Row view showing one activation code. Inflating with attachToRoot true makes the layout this
 * view's child, and the copy listener receives this view so it can read giftCode.
 */
package cn.fendedex.assistant.floatview.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;

/**
 * 一个激活码和它的复制按钮
 */
public final class GiftCodeItemView extends FrameLayout {
    final String giftCode;

    public GiftCodeItemView(Context context, String giftCode) {
        super(context);
        this.giftCode = giftCode;
        LayoutInflater.from(context).inflate(R.layout.fv_gift_code_item, this, true);
        ((TextView) findViewById(R.id.fv_gift_code)).setText(giftCode);
        findViewById(R.id.fv_gift_copy).setOnClickListener(new CopyClickListener(this));
    }
}
