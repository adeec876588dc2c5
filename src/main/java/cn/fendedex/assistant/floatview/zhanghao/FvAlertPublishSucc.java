/*
 * An alert shown after a listing is published. It inflates its layout and wires the close button
 * and the go-to-my-goods button to listeners, each of which receives this alert.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.widget.Button;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;

public class FvAlertPublishSucc extends FvBaseAlert{

	public FvAlertPublishSucc (Context context) {
		super(context);
	}

	@Override
	public void setupViews() {
		setContentLayout(R.layout.fv_alert_publish_succ);
		Button close = (Button) findViewById(R.id.fv_btn_close);
		close.setOnClickListener(new PublishCloseListener(this));

		Button quit = (Button) findViewById(R.id.fv_btn_goto_my_goods);
		quit.setOnClickListener(new PublishGoodsListener(this));
	}
}
