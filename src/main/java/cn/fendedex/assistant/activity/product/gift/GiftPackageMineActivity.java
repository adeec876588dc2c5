/*
 * Two-page ViewPager screen whose tab radio buttons match the page indices: index 0 holds the
 * reminder grid and index 1 the code list. Reminders are read from GiftDao on the calling thread
 * into remindList, which the adapter shares. Codes are fetched by LoadGiftsThread into
 * giftCodeList, and the result is applied in onResult on message 18. prepareGiftCodePage wires the
 * code page lazily and must run before the first message 18, because onResult uses codeAdapter and
 * codeEmptyView.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.gift.adapter.GiftCodeAdapter;
import cn.fendedex.assistant.activity.product.gift.adapter.GiftRemindAdapter;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.entity.GiftBean;
import cn.fendedex.assistant.entity.vo.GiftRemind;
import cn.fendedex.assistant.floatview.adapter.PagerController;
import cn.fendedex.assistant.widget.TitleBar;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼包: page 0 the gift reminders kept on this device, page 1 the codes the server handed to me.
 */
public class GiftPackageMineActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Order matters: onClick and the tab buttons assume page 0 holds the reminders and page 1 the
	 * codes.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	GiftMineTabIndicator tabIndicator;
	RadioButton remindTabButton;
	RadioButton codeTabButton;
	private ViewPager viewPager;

	private PullToRefreshGridView remindPullGrid;
	private GiftRemindAdapter remindAdapter;
	private View remindEmptyView;
	/**
	 * This list is handed to remindAdapter at construction and again in each loadRemindList call,
	 * and loadRemindList only appends to it.
	 */
	List<GiftRemind> remindList = new ArrayList<GiftRemind>();
	int remindLastId = 0;

	private PullToRefreshListView codePullList;
	private GiftCodeAdapter codeAdapter;
	private View codeEmptyView;
	// filled by LoadGiftsThread on its own thread; the adapter shows a copy taken on message 18
	List<GiftBean> giftCodeList = new ArrayList<GiftBean>();
	int giftCodeLastId = 0;
	/**
	 * prepareGiftCodePage clears this flag, so it tells whether the code page has been wired yet.
	 */
	boolean needLoadGiftCodes = true;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.activity_gift_package_mine);
		new TitleBar(this, "我的礼包");
		remindTabButton = (RadioButton) findViewById(R.id.tab_remind);
		codeTabButton = (RadioButton) findViewById(R.id.tab_code);
		remindTabButton.setOnClickListener(this);
		codeTabButton.setOnClickListener(this);
		tabIndicator = new GiftMineTabIndicator(findViewById(R.id.tab_indicator));

		LayoutInflater inflater = LayoutInflater.from(this);
		View remindPage = inflater.inflate(R.layout.activity_gift_package_mine_left, null);
		View codePage = inflater.inflate(R.layout.activity_gift_package_mine_right, null);
		pageViews.add(remindPage);
		pageViews.add(codePage);

		remindPullGrid = (PullToRefreshGridView) remindPage.findViewById(R.id.remind_grid);
		// Pull-down only until loadRemindList knows how many reminders there are.
		remindPullGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		remindPullGrid.setOnRefreshListener(new GiftMineGridRefreshListener(this));
		remindAdapter = new GiftRemindAdapter(this, remindList);
		remindPullGrid.getRefreshableView().setAdapter(remindAdapter);
		remindEmptyView = noDataView(inflater, "没有待开抢的礼包提醒");
		codePullList = (PullToRefreshListView) codePage.findViewById(R.id.code_list);

		viewPager = (ViewPager) findViewById(R.id.vPager);
		new PagerController(pageViews, viewPager);
		viewPager.setOnPageChangeListener(new GiftMinePageChangeListener(this));
		// Marks the reminder tab as selected to match page 0, where the pager starts.
		remindTabButton.setChecked(true);
		loadRemindList();
	}

	private static View noDataView(LayoutInflater inflater, String text) {
		// Inflated without a parent, because it is handed to setEmptyView later.
		View view = inflater.inflate(R.layout.include_no_data, null);
		((TextView) view.findViewById(R.id.text_view)).setText(text);
		return view;
	}

	/** The next reminders after remindLastId, from the local database. */
	final void loadRemindList() {
		remindPullGrid.onRefreshComplete();
		// Appends rather than replaces, so the list grows across calls.
		remindList.addAll(GiftDao.getGiftRemindList(remindLastId));
		// Compares the total size, not this batch: 14 reminders keep pull-down only, while 15 or
		// more enable pull-up as well.
		if (remindList.size() < 15) {
			remindPullGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			remindPullGrid.setMode(PullToRefreshBase.Mode.BOTH);
		}
		remindAdapter.setItems(remindList);
		remindPullGrid.setEmptyView(remindEmptyView);
	}

	/** Sets up the codes page when it is first shown. */
	final void prepareGiftCodePage() {
		needLoadGiftCodes = false;
		codePullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		codePullList.setOnRefreshListener(new GiftMineListRefreshListener(this));
		// Starts empty; the first message 18 fills it.
		codeAdapter = new GiftCodeAdapter(this, new ArrayList<GiftBean>());
		codePullList.getRefreshableView().setAdapter(codeAdapter);
		codeEmptyView = noDataView(LayoutInflater.from(this), "没有已领取的礼包");
	}

	/** The codes after the gift lastId (0: from the newest), from the server. */
	final void loadGiftCodeList(int lastId) {
		// Each call starts its own thread, and the result is applied when message 18 arrives.
		new LoadGiftsThread(this, lastId).start();
	}

	@Override
	protected void onResult(Message message) {
		if (message.what == 18) {
			destroyDialog();
			codePullList.onRefreshComplete();
			// a full last page of 16 may have more after it
			if (giftCodeList.isEmpty() || giftCodeList.size() % 16 != 0) {
				codePullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				codePullList.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// A copy, so the adapter never shares the list that the worker thread writes.
			codeAdapter.setItems(new ArrayList<GiftBean>(giftCodeList));
			codePullList.setEmptyView(codeEmptyView);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_remind) {
			viewPager.setCurrentItem(0);
		} else if (v.getId() == R.id.tab_code) {
			viewPager.setCurrentItem(1);
		}
	}
}
