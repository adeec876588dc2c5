/*
 * Lists the member's own product listings with pull-to-refresh and paging, filtered by status.
 * requestGoodsList builds a request from pageNo, pageSize and status and hands the reply to a
 * GoodsListCallback. The package-private fields are left open for the separate listener and
 * callback classes that receive this activity. handleListState switches between the list, the
 * empty view and a toast. An edit result with request code 22 patches one row in place, and
 * onDataChanged reloads everything with status 2.
 */
package cn.fendedex.assistant.activity.product.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.product.account.shelve.GoodsManagerAdapter;
import cn.fendedex.assistant.activity.publish.GoodsPublishActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.product.GoodsManagerModel;
import cn.fendedex.assistant.http.vo.model.product.MyProductInfoModel;
import cn.fendedex.assistant.http.vo.param.coin.CoinPublishParam;
import cn.fendedex.assistant.http.vo.param.product.GoodsManagerParam;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.PushDataHandler;
import cn.fendedex.assistant.widget.TitleBar;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsManagerActivity extends BaseActivity implements
		View.OnClickListener, GoodsManagerAdapter.OnDataChangedListener {

	GoodsManagerAdapter goodsAdapter;
	/**
	 * Rows shown by the adapter; onActivityResult edits entries by position and onDataChanged
	 * clears it.
	 */
	List<MyProductInfoModel> goodsList = new ArrayList<MyProductInfoModel>();
	PullToRefreshListView refreshListView;
	boolean loading = false;

	ListView listView;
	LinearLayout noticeBar;

	private TextView issueButton;

	RelativeLayout emptyLayout;
	RelativeLayout emptyNoticeLayout;

	/**
	 * Page number sent as start_no. It starts at 1; pull-down resets it to 1 and pull-up
	 * increments it, so the next pull-up requests page 2.
	 */
	int pageNo = 1;
	int pageSize = 10;

	/**
	 * Status filter sent with each request; it starts at 0 and onDataChanged sets it to 2.
	 */
	int status = 0;

	TranslateAnimation slideAnimation;

	private RadioButton onSaleRadio;
	private RadioButton soldOutRadio;
	private RadioButton soldStopRadio;
	private RadioButton checkRadio;

	private View loadingFooter;

	String toastMessage;
	View noMoreDataView;

	/**
	 * Initialised with the field so it exists before setupView registers it.
	 */
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new GoodsRefreshListener(
			this);

	private LayoutInflater inflater;

	@Override
	protected void onCreateContent(Bundle bundle) {
		super.onCreateContent(bundle);
		setContentView(R.layout.activity_produce_goods_manager);
		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void setupView() {
		super.setupView();

		// Resets the shared productPushed flag each time this screen is set up.
		PushDataHandler.productPushed = false;

		new TitleBar(this, "商品管理");

		// Moves a view from one full height above its place down into position, over 800 ms.
		slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		slideAnimation.setDuration(800);

		refreshListView = (PullToRefreshListView) findViewById(R.id.list);
		noticeBar = (LinearLayout) findViewById(R.id.ll_fargment_notice);

		onSaleRadio = (RadioButton) findViewById(R.id.rb_on_sale);
		soldOutRadio = (RadioButton) findViewById(R.id.rb_sold_out);
		soldStopRadio = (RadioButton) findViewById(R.id.rb_sold_stop);
		checkRadio = (RadioButton) findViewById(R.id.rb_check);

		emptyLayout = (RelativeLayout) findViewById(R.id.rl_txt);
		emptyNoticeLayout = (RelativeLayout) findViewById(R.id.rl_text);

		goodsAdapter = new GoodsManagerAdapter(this, goodsList);
		goodsAdapter.setListener(this);

		listView = refreshListView.getRefreshableView();

		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		issueButton = (TextView) findViewById(R.id.btn_issue);
		issueButton.setVisibility(View.VISIBLE);
		issueButton.setText("没收到钱？");
		issueButton.setTextColor(getResources().getColor(R.color.gray));
		// This title-bar button is reused: it is made visible, relabelled in grey and given the
		// filter-toggle listener.
		issueButton.setOnClickListener(new FilterToggleClickListener(this));

		refreshListView.setOnRefreshListener(refreshListener);

		// 没有更多数据时的底View
		noMoreDataView = LayoutInflater.from(this).inflate(
				R.layout.no_more_data_layout, null);
		// The no-more-data view is wrapped in a LinearLayout footer and hidden, so it can be shown
		// later without adding another footer.
		LinearLayout layout = new LinearLayout(this);
		layout.addView(noMoreDataView, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		listView.addFooterView(layout);
		noMoreDataView.setVisibility(View.GONE);

		// Last-item events go to ListRefreshListener, and scroll loading was enabled above so the
		// list can load more at its end.
		refreshListView.setOnLastItemVisibleListener(new ListRefreshListener(
				this));

		onSaleRadio.setOnClickListener(new FilterAllClickListener(this));
		soldOutRadio.setOnClickListener(new FilterTypeOneClickListener(this));
		soldStopRadio
				.setOnClickListener(new FilterTypeMinusOneClickListener(this));
		checkRadio.setOnClickListener(new FilterTypeTwoClickListener(this));

		loadingFooter = inflater.inflate(R.layout.loading_list_view, null);
		refreshListView.setLoadingView(loadingFooter);
		listView.setAdapter(goodsAdapter);
		// Puts the list into its refreshing state while the first request below is in flight.
		refreshListView.setRefreshing();
		refreshListView.setOnItemClickListener(itemClickListener);

		showLoadingAndFetch();

	}

	final void showLoadingAndFetch() {
		loading("正在加载数据");
		requestGoodsList();
	}

	AdapterView.OnItemClickListener itemClickListener = new GoodsListItemClickListener(
			this);

	/**
	 * Creates a new service on every call, so each page request gets its own GoodsListCallback;
	 * code 1000 labels this list request.
	 */
	final void requestGoodsList() {

		GoodsManagerParam goodsManagerParam = new GoodsManagerParam();
		goodsManagerParam.setUid(AppPrefs.getMemberInfo().getUid());
		goodsManagerParam.setAccount("3");
		goodsManagerParam.setStart_no(pageNo);
		goodsManagerParam.setPage_size(pageSize);
		goodsManagerParam.setStatus(status);

		CachedHttpService httpServiceCached = new CachedHttpService(
				new GoodsListCallback(this));

		httpServiceCached.enqueue(1000, "product.get_my_product_list",
				goodsManagerParam, GoodsManagerModel.class);
	}

	// 根据列表请求的结果切换显示状态
	static void handleListState(GoodsManagerActivity activity, int state) {
		// 18 shows the list and refreshes its rows, and 19 swaps in the empty view. 21 shows
		// toastMessage, which must be set beforehand. Other states do nothing.
		switch (state) {
		case 18:
			activity.refreshListView.setVisibility(View.VISIBLE);
			activity.emptyLayout.setVisibility(View.GONE);
			activity.goodsAdapter.notifyDataSetChanged();
			break;
		case 19:
			activity.refreshListView.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			break;
		case 21:
			activity.showToast(activity.toastMessage);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closing the notice hides the bar; the positive button opens the publish screen through
		// startActivityClearTop.
		case R.id.view:
			noticeBar.setVisibility(View.GONE);
			break;
		case R.id.positiveButton:
			AppHelper.startActivityClearTop(this, GoodsPublishActivity.class);

			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results with request code 22 are applied; a cancelled edit leaves the
		// list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 22:
				CoinPublishParam param = (CoinPublishParam) data
						.getSerializableExtra("param");
				// Position defaults to 0 when absent, so a result without it edits the first row.
				int position = data.getIntExtra("position", 0);

				goodsList.get(position).product_title = param
						.getProduct_title();
				goodsList.get(position).product_price = param
						.getProduct_price();
				// Status falls back to 7 when the result has no status extra.
				goodsList.get(position).product_status = data.getIntExtra(
						"status", 7);
				goodsAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	}

	@Override
	public final void onDataChanged() {
		// Reloads from scratch with status 2, starting again from the first page.
		goodsList.clear();
		pageNo = 1;
		loading = false;
		status = 2;
		showLoadingAndFetch();
	}

}
