/*
 * Dialog telling the user that a gift comes from another channel. Its open button launches the
 * stored URL with an ACTION_VIEW intent, and every click on either of its buttons then closes the
 * dialog.
 */
package cn.fendedex.assistant.floatview.gift;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;

/**
 * 其他渠道的礼包：说明来源，到礼包的网页去领取
 */
public final class GiftCodeDialog extends FvBaseAlert implements View.OnClickListener {
    private final String url;
    private final String channel;

    public GiftCodeDialog(Context context, String url, String channel) {
        super(context);
        this.url = url;
        this.channel = channel;
    }

    @Override
    public void setupViews() {
        setContentLayout(R.layout.fv_gift_code_dialog);
        ((TextView) findViewById(R.id.fv_gift_source)).setText("该礼包由" + channel + "提供，请到礼包页面领取");
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.fv_gift_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fv_gift_open) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The context here need not be an activity, and starting an activity from a
            // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
        // Reached for both the back button and the open button, so the dialog also closes after
        // launching the page.
        close();
    }
}
