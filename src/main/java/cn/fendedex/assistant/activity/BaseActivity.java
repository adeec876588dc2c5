/*
 * Template activity that drives creation through hooks: onBeforeCreate runs before super.onCreate,
 * then the title bar is removed, then onCreateContent runs, and onAfterCreate calls setupView,
 * addListener and getData in that order. Screen size is measured last, so screenWidth and
 * screenHeight are still 0 inside every hook. It also offers a message handler, toasts, a reusable
 * loading dialog and a network-settings prompt.
 */
package cn.fendedex.assistant.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.fendedex.assistant.util.LoadingDialog;

public class BaseActivity extends FragmentActivity{

	protected static final String TAG = BaseActivity.class.getSimpleName();

	public int screenWidth;
	public int screenHeight;

	protected void onBeforeCreate(Bundle savedInstanceState){

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		onBeforeCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		// This call must come before any setContentView, so subclasses must not set their content
		// in onBeforeCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		onCreateContent(savedInstanceState);

		onAfterCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	protected void onCreateContent(Bundle savedInstanceState) {
	}

	protected void onAfterCreate(Bundle savedInstanceState) {
		setupView();
		addListener();
		getData();
	}

	protected void getData() {
	}

	public void setNetWork() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("网络设置");
		builder.setMessage("为了更好的为您服务，请检查您的网络设置");
		builder.setPositiveButton("设置", new NetworkSettingListener(this));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	protected void setupView() {
	}

	protected void addListener() {
	}

	/**
	 * Message.obtain reuses a pooled Message, which is delivered through handler; handler is
	 * created with this activity at construction.
	 */
	protected void sendMessage(int what, Object obj) {
		Message m = Message.obtain();
		m.what = what;
		m.obj = obj;
		this.handler.sendMessage(m);
	}

	protected void onResult(Message message) {
		int what = message.what;
	}

	public Handler handler = new BaseHandler(this);

	/**
	 * Null or empty text shows nothing.
	 */
	public void showToast(String content) {
		if (!TextUtils.isEmpty(content)) {
			Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public View getLayoutView(int layoutId) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		// With a null root, the layout_* attributes on the layout's root element are not applied
		// until the view is added to a parent.
		View view = mInflater.inflate(layoutId, null);
		return view;
	}

	private LoadingDialog loadingDialog;

	/**
	 * Creates the dialog once and reuses it; any exception while showing it is only printed.
	 */
	public void loading(String text) {
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.showWithTip(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroyDialog() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
