package cn.fendedex.assistant.activity.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;

/**
 * 消息详情: the message of extra "model" (from the message centre or a notice push). An html
 * message is shown as a page, a url message loads its page, any other type shows its text.
 */
public class MessageCenterDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.activity_message_center_detail);
	}

	@Override
	protected void setupView() {
		super.setupView();
		((TextView) findViewById(R.id.activity_title)).setText("消息详情");
		findViewById(R.id.activity_back_btn).setOnClickListener(this);
		MessageCenterModel model = (MessageCenterModel) getIntent().getSerializableExtra("model");
		((TextView) findViewById(R.id.title)).setText(model.getTitle());
		((TextView) findViewById(R.id.time)).setText(model.getCreate_time());
		TextView contentView = (TextView) findViewById(R.id.content);
		WebView webView = (WebView) findViewById(R.id.webview);
		if ("html".equals(model.getType())) {
			contentView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadDataWithBaseURL(null, model.getContent(), "text/html", "utf-8", null);
		} else if ("url".equals(model.getType())) {
			contentView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(model.getContent());
		} else {
			contentView.setText(model.getContent());
		}
	}

	@Override
	public void onClick(View view) {
		finish();
	}
}
