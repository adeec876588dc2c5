/*
 * Shows a user's red packets on three swipeable pages, available, used and expired, with a
 * radio-button tab row and a sliding cursor kept in step with the pager in both directions.
 * setupView builds the help popup, sizes the cursor to a third of the screen and wires the pager,
 * tabs and question-mark button to small listener classes in this package. Those listeners read
 * the package-private fields here, and TabPagerAdapter stores each fragment it creates into the
 * fragment fields.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketAvailableFragment;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketExpireFragment;
import cn.fendedex.assistant.activity.redpacket.fragment.RedPacketUsedFragment;
import cn.fendedex.assistant.common.FendedexApplication;

/**
 * 红包页面
 */
public class RedpacketActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageButton backButton;
	private String title;
	/**
	 * Package-private fields are read directly by the listener and adapter classes in this
	 * package.
	 */
	ViewPager viewPager;
	private ImageView cursorView;
	private int cursorWidth;
	private int cursorOffset;
	RadioButton availableTabButton;
	RadioButton usedTabButton;
	RadioButton expireTabButton;
	private RadioGroup tabGroup;
	private ImageButton askButton;
	/**
	 * Stays null if the popup layout fails to inflate.
	 */
	PopupWindow tipsPopup = null;

	RedPacketAvailableFragment availableFragment;
	RedPacketUsedFragment usedFragment;
	RedPacketExpireFragment expireFragment;

	/**
	 * Treated as one-based: moveCursor is given initialTab - 1, so the default 0 gives -1 and the
	 * cursor stays at its start.
	 */
	public int initialTab; // 选项卡初始选项

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.activity_center_red_package);
	}

	@Override
	protected void setupView() {
		super.setupView();
		this.title = "红包";

		// 提示框弹窗视图
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View tipsView = null;
		// An inflation failure is logged and the screen still opens, only without a popup.
		try {
			tipsView = inflater.inflate(R.layout.popup_redpacket_title, null);
			TextView textView = (TextView) tipsView.findViewById(R.id.title_text_view);
			textView.setText(Html.fromHtml("提示：红包每次可以使用多张，但一张只能用一次，成功使用后红包失效，如有余额同样失效，如有疑问，请点击<font color=\"#9932CC\">什么是红包</font>了解更多。"));
			textView.setOnClickListener(new HelpClickListener(this));
		} catch (InflateException e) {
			Log.e(RedpacketActivity.class.getSimpleName() + ":", "PopupWindow:" + e.getMessage());
		}
		if (tipsView != null) {
			this.tipsPopup = new PopupWindow(tipsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}
		if (this.tipsPopup != null) {
			// An empty background drawable together with outside touch and focus lets a tap
			// outside the popup dismiss it.
			this.tipsPopup.setBackgroundDrawable(new BitmapDrawable());
			this.tipsPopup.setOutsideTouchable(true);
			this.tipsPopup.setFocusable(true);
		}

		// 选项卡
		this.tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		this.tabGroup.setOnCheckedChangeListener(this.onTabCheckedListener);
		this.availableTabButton = (RadioButton) findViewById(R.id.radio_button1);
		this.usedTabButton = (RadioButton) findViewById(R.id.radio_button2);
		this.expireTabButton = (RadioButton) findViewById(R.id.radio_button3);
		this.cursorView = (ImageView) findViewById(R.id.iv_cursor);
		// 视图容器
		this.titleView = (TextView) findViewById(R.id.activity_title);
		this.titleView.setText(this.title);
		this.backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		this.backButton.setOnClickListener(this);
		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
		// A limit of 2 with three pages keeps every page alive once built, so swiping never
		// destroys one.
		this.viewPager.setOffscreenPageLimit(2);

		this.askButton = (ImageButton) findViewById(R.id.image_ask);
		this.askButton.setVisibility(View.VISIBLE);

		// 获得光标的宽度
		this.cursorWidth = FendedexApplication.getScreenWidth() / 3;
		ViewGroup.LayoutParams params = this.cursorView.getLayoutParams();
		params.width = this.cursorWidth;
		this.cursorView.setLayoutParams(params);
		// 光标初始位置
		moveCursor(this.initialTab - 1);
		// 初始化选项卡Fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		this.viewPager.setAdapter(new TabPagerAdapter(this, fragmentManager));
		// 默认显示第一页
		this.viewPager.setCurrentItem(0);
		// 切换页面时的选项卡切换效果
		this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// 点击问号按钮显示或隐藏提示框
		this.askButton.setOnClickListener(new PopupToggleListener(this));
	}


	/**
	 * 光标移动
	 * 
	 * @param itemIndex
	 *            选项卡索引
	 */
	final void moveCursor(int itemIndex) {
		// Nothing to do before setupView has found the tab group or when it has no children.
		if (this.tabGroup == null || this.tabGroup.getChildCount() <= 0) {
			return;
		}

		// getChildAt gives null for an index out of range, which turns a negative or too-large
		// index into a no-op.
		if (this.tabGroup.getChildAt(itemIndex) == null) {
			return;
		}
		// 光标移动当前宽度
		int curWidth = itemIndex;
		int offset = 0;

		// Adds cursorWidth once per step, giving itemIndex times cursorWidth; with a 360-pixel
		// cursor, index 2 ends at x 720.
		while (curWidth > 0) {
			offset += this.cursorWidth;
			curWidth--;
		}
		// 设置移动动画
		TranslateAnimation an = new TranslateAnimation(this.cursorOffset, offset, 0, 0);
		an.setInterpolator(new LinearInterpolator());
		an.setDuration(100);
		an.setFillAfter(true);
		// 启动动画
		this.cursorView.startAnimation(an);
		// 更新为当前X轴坐标
		this.cursorOffset = offset;
	}

	/**
	 * Field initializer, so it exists at construction, before setupView registers it on the tab
	 * group.
	 */
	RadioGroup.OnCheckedChangeListener onTabCheckedListener = new TabCheckListener(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
