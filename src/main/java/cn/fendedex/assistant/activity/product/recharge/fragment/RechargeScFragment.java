/*
 * Lists products for the hosting GameInfoActivity's game under the product type "4", with a price
 * sort toggle, a sliding channel panel and pull-to-refresh paging. Setup waits until the fragment
 * is visible and has a view, then lazyInit inflates the stub, wires the widgets and fires the
 * first requestProducts. Each request is sent through CachedHttpService with code 0, and its
 * result comes back through onSuccess, onError or onCancelled, which rebuild the shared products
 * list the adapter displays. canLoad and reloadPending, declared at the bottom, allow one request
 * at a time and re-run a query that changed while one was pending.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.GameInfoActivity.BackPressListener;
import cn.fendedex.assistant.activity.product.recharge.ScDetailActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.ProductAdapter;
import cn.fendedex.assistant.activity.product.recharge.adapter.ProductAdapter.OnButtonClickListener;
import cn.fendedex.assistant.activity.product.recharge.fragment.GameChannelScFragment.ChannelListener;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RechargeScFragment extends BaseProductFragment
		implements
			OnClickListener,
			BackPressListener,
			OnButtonClickListener,
			ChannelListener, TaskListener {

	private ViewStub viewStub;
	private ProgressBar progressBar;
	private LoadingDialog loadingDialog;
	private CachedHttpService httpClient;
	private View noDataView;
	Activity activity;
	View noMoreDataView;

	ImageView upView;

	private RelativeLayout channelOptionLayout;
	private TextView currentChannelView;
	private ImageView channelArrowView;
	LinearLayout channelLayout;
	public GameChannelScFragment channelFragment;

	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;

	ImageView priceArrowView;
	private RelativeLayout priceOptionLayout;
	List<ProductInfoModel> products;
	private List<ProductInfoModel> goodsList;
	ListView listView;
	PullToRefreshListView pullRefreshListView;

	private ProductAdapter adapter;

	private List<ProductListCondition> conditions;
	List<ProductListOrder> orders;

	private final int modeDefault = 0;

	/**
	 * True means the next price tap asks for DESC. lazyInit sets it to false alongside an ASC
	 * order, so the first tap flips to descending.
	 */
	boolean nextDescending = true; // 当前是否按价格降序排列

	/**
	 * start_no for the next request. It is reset to 1 for every new query and incremented after
	 * each successful page; after pages 1 and 2 it holds 3.
	 */
	int pageNo = 1;
	int pageSize = 20;
	private boolean channelSelected = false;
	private String channelName; // 频道点击选中的频道名称

	/**
	 * Guards lazyInit so that only the first caller that sees the fragment visible with a view
	 * runs it.
	 */
	private boolean lazyLoaded = false;

	/**
	 * Turned on by picking subtype "-1"; it lets a server subtype name of "全部" overwrite the
	 * header in onSuccess.
	 */
	private boolean allSelected = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before onCreateView there is no view yet, so nothing happens here and onActivityCreated
		// does the deferred init if the fragment is already visible.
		if (isVisibleToUser && this.getView() != null && !lazyLoaded) {
			lazyLoaded = true;
			lazyInit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Only the stub and a progress bar are inflated at creation; the list layout is built
		// later in lazyInit.
		View view = inflater.inflate(R.layout.fragment_recharge_sc_lazy,
				container, false);
		viewStub = (ViewStub) view.findViewById(R.id.viewStub);
		progressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (this.getUserVisibleHint() && this.getView() != null && !lazyLoaded) {
			lazyLoaded = true;
			lazyInit();
		}
	}

	/**
	 * Relies on onAttach having set activity, which must be a GameInfoActivity, and on the stub
	 * layout containing every sc_ id looked up below.
	 */
	private void lazyInit() {
		// All later lookups point into the stub's layout, so it is inflated first; a ViewStub
		// inflates once, which lazyLoaded enforces.
		viewStub.inflate();
		loadingDialog = new LoadingDialog(activity);
		httpClient = new CachedHttpService(this);
		orders = new ArrayList<ProductListOrder>();
		conditions = new ArrayList<ProductListCondition>();

		upView = (ImageView) this.getView().findViewById(R.id.sc_up_view);
		upView.setOnClickListener(this);

		channelFragment = (GameChannelScFragment) this.getFragmentManager()
				.findFragmentById(R.id.sc_game_channel_fragment);
		channelFragment.setListener(this);

		currentChannelView = (TextView) this.getView().findViewById(
				R.id.sc_current_channel_view);
		channelArrowView = (ImageView) this.getView().findViewById(
				R.id.sc_channel_arrow_view);
		priceArrowView = (ImageView) this.getView().findViewById(
				R.id.sc_price_arrow_view);
		channelOptionLayout = (RelativeLayout) this.getView().findViewById(
				R.id.sc_channel_option_layout);
		channelOptionLayout.setOnClickListener(this);
		channelLayout = (LinearLayout) this.getView().findViewById(
				R.id.sc_game_channel_layout);

		// The show animation slides the panel down from one own-height above (-1) to its place (0)
		// in 200 ms; the hide animation reverses this from 0 to -1.
		showAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		showAnimation.setDuration(200);

		hideAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		hideAnimation.setDuration(200);
		// The panel's state after the hide slide ends is handled by hideAnimationListener.
		hideAnimation.setAnimationListener(hideAnimationListener);

		priceOptionLayout = (RelativeLayout) this.getView().findViewById(
				R.id.sc_price_option_layout);
		priceOptionLayout.setOnClickListener(this);

		// The adapter keeps a reference to this list, so later code changes it in place and then
		// calls notifyDataSetChanged.
		products = new ArrayList<ProductInfoModel>();
		adapter = new ProductAdapter(activity, products);
		adapter.setOnButtonClickListener(this);

		pullRefreshListView = (PullToRefreshListView) this.getView().findViewById(
				R.id.sc_pull_refresh_list);
		pullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefreshListView.setOnRefreshListener(new RechargeScRefreshListener(this));
		pullRefreshListView.setOnLastItemVisibleListener(new RechargeScPullStateListener(this));
		pullRefreshListView.setOnScrollListener(new RechargeScScrollListener(this));
		pullRefreshListView.setOnItemClickListener(new ScItemClickListener(this));
		listView = (ListView) pullRefreshListView.getRefreshableView();

		// 给listView添加footerView
		noMoreDataView =  LayoutInflater.from(activity).inflate(R.layout.no_more_data_layout, null);
		// noMoreDataView sits inside a wrapper LinearLayout, so it can be hidden with GONE while
		// the wrapper stays as the list footer. The footer is added before setAdapter, as older
		// ListView versions require.
		LinearLayout ll = new LinearLayout(activity);
		ll.addView(noMoreDataView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		listView.addFooterView(ll);
		noMoreDataView.setVisibility(View.GONE);

		listView.setAdapter(adapter);

		// Kept detached; it is set as the list's empty view only when products ends up empty.
		noDataView = LayoutInflater.from(activity).inflate(
				R.layout.include_no_data, null);
		noDataView.setVisibility(View.GONE);

		channelFragment.loadSubtypes();

		// 先取缓存
		ProductListModel model = (ProductListModel) FendedexApplication.mCache
				.get("getProductList" +
						((GameInfoActivity) activity).gameId
						+ "4");
		// The key joins "getProductList", the game id and "4", matching the key onSuccess writes
		// for page one, so cached rows appear at once.
		if (model != null) {
			List<ProductInfoModel> goods_list = model.getGoods_list();
			if (goods_list != null) {
				products.clear();
				products.addAll(goods_list);
				adapter.notifyDataSetChanged();
			}
		}

		// The initial order is ascending price, shown by the up arrow, starting from page 1.
		orders.clear();
		nextDescending = false;
		ProductListOrder o = new ProductListOrder("price", "ASC");
		orders.add(o);
		priceArrowView.setImageResource(R.drawable.indicator_up_icon);
		pageNo = 1;

		// 去请求最新的商品数据
		requestProducts();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sc_channel_option_layout :
				// The arrow mirrors the panel state. VISIBLE is set before the show animation
				// starts so the panel is drawn while it slides in.
				if (channelLayout.getVisibility() == View.VISIBLE) {
					channelLayout.startAnimation(hideAnimation);
					channelArrowView
							.setImageResource(R.drawable.below_btn);
				} else {
					channelLayout.setVisibility(View.VISIBLE);
					channelLayout.startAnimation(showAnimation);
					channelArrowView.setImageResource(R.drawable.red_arrow_up);
				}
				break;
			case R.id.sc_price_option_layout :
				// Each tap swaps the single order entry to the opposite direction of the previous
				// tap.
				orders.clear();
				if (nextDescending) {
					nextDescending = false;
					ProductListOrder o = new ProductListOrder("price", "ASC");
					orders.add(o);
					priceArrowView
							.setImageResource(R.drawable.indicator_up_icon);
				} else {
					nextDescending = true;
					ProductListOrder o = new ProductListOrder("price", "DESC");
					orders.add(o);
					priceArrowView
							.setImageResource(R.drawable.indicator_down_icon);
				}
				// 执行查询
				pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				pullRefreshListView.setRefreshing();
				this.pageNo = 1;
				// An in-flight request is not stopped here; reloadPending tells onSuccess to drop
				// its reply and re-send with pageNo 1 and the new order, and this call to
				// requestProducts does nothing.
				if (!canLoad) reloadPending = true;
				requestProducts();
				break;
			case R.id.sc_up_view :
				try{
					listView.setSelection(0);
				}catch(Exception e){}
				break;
		}
	}

	final void requestProducts() {

		// Only one list request runs at a time. canLoad goes back to true in onSuccess, onError
		// or onCancelled. A call made while one is pending does nothing.
		if (canLoad) {
			canLoad = false;
			// For page one the cached first page is painted before the network call, so a re-sort
			// or channel change shows cached rows until the reply replaces them.
			if(pageNo == 1){
				ProductListModel model = (ProductListModel) FendedexApplication.mCache
						.get("getProductList" +
								((GameInfoActivity) activity).gameId
								+ "4");
				if (model != null) {
					List<ProductInfoModel> goods_list = model.getGoods_list();
					if (goods_list != null) {
						products.clear();
						products.addAll(goods_list);
						adapter.notifyDataSetChanged();
					}
				}
			}
			
			// Each request sends the current pageNo, a page size of 20, the game and package from
			// the hosting activity, the product type "4", and the live conditions and orders
			// lists.
			ProductListRequestParam p = new ProductListRequestParam();
			p.setPackage_code(((GameInfoActivity) activity).packageName);
			p.setGame_id(((GameInfoActivity) activity).gameId);
			p.setProduct_type_id("4");
			p.setStart_no(pageNo);
			p.setPage_size(pageSize);
			p.setSel_where(conditions);
			p.setSel_order(orders);
			p.setSel_filter(null);

			// Code 0 is the only request code the callbacks handle.
			httpClient.enqueue(0, "product.get_product_list", p,
					ProductListModel.class);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for later casts to GameInfoActivity for the game id, the package name and finishing
		// the screen.
		this.activity = activity;
	}

	@Override
	public final void onCancelled(int requestCode) {
		progressBar.setVisibility(View.GONE);
		loadingDialog.cancel();
		pullRefreshListView.onRefreshComplete();
		// Reopens requests after a cancel; reloadPending is left as it was.
		canLoad = true;
	}

	@Override
	public final void onSuccess(int requestCode, Object result)
			throws Exception {
		progressBar.setVisibility(View.GONE);
		loadingDialog.cancel();
		pullRefreshListView.onRefreshComplete();
		switch (requestCode) {
			case 0 :
				// canLoad is reopened first so that a pending reload can pass the canLoad check in
				// requestProducts, which lowers it again.
				canLoad = true;
				if (reloadPending) {
					reloadPending = false;
					requestProducts();
					break;
				}
				ProductListModel resultInfo = (ProductListModel) result;
				if (resultInfo != null) {
					goodsList = resultInfo.getGoods_list();
					if (goodsList == null) {
						goodsList = new ArrayList<ProductInfoModel>();
					}
					// Page one replaces the rows and refreshes the cache entry; later pages are
					// appended.
					if (pageNo == 1) {
						products.clear();
						// 写入缓存
						FendedexApplication.mCache.put("getProductList" +
										((GameInfoActivity) activity).gameId
										+ "4",
								resultInfo);
					}

					products.addAll(goodsList);
					channelName = resultInfo.getProduct_subtype_name();
					this.pageNo += 1;

					// Fewer than pageSize rows means the last page: with 20 rows the list allows
					// pulling both ways, and a following page of, say, 5 rows drops back to
					// pull-down only.
					if (goodsList.size() < pageSize) {
						pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}

					// The header takes the server's subtype name when it is non-empty, and takes
					// "全部" only after the user has chosen subtype "-1".
					if (!TextUtils.isEmpty(channelName)
							&& (!"全部".equals(channelName) || allSelected)) {
						currentChannelView.setText(channelName);
					}

					// 当results列表为空时，显示暂无数据
					if (products.size() > 0) {
						noDataView.setVisibility(View.GONE);
						pullRefreshListView.setEmptyView((View)null);
					} else {
						noDataView.setVisibility(View.VISIBLE);
						pullRefreshListView.setEmptyView(noDataView);
					}

					adapter.notifyDataSetChanged();
					// After the increment, pageNo above 2 means a second or later page was
					// appended; the list scrolls 100 pixels over 2 seconds to reveal it.
					if(this.pageNo > 2){
						listView.smoothScrollBy(100, 2000);
					}
					
					canLoad = true;
				}
				break;
		}
	}

	@Override
	public final void onError(int requestCode, Exception ex) {
		progressBar.setVisibility(View.GONE);
		loadingDialog.cancel();
		pullRefreshListView.onRefreshComplete();
		
		switch (requestCode) {
			case 0:
				// Rows already shown stay on error; the empty view appears only if the list has no
				// rows.
				if (products.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
					pullRefreshListView.setEmptyView(noDataView);
				}
				
				canLoad = true;
				break;
		}
	}

	/**
	 * ChannelSelectListener start ...
	 */
	@Override
	public final void onChannelSelected(String subtypeId, String subtypeName) {
		channelSelected = true;

		// Only one subtype condition is kept at a time; a new pick replaces the old one.
		conditions.clear();
		if ("-1".equals(subtypeId)) {
			allSelected = true;
		}

		ProductListCondition productArea = new ProductListCondition(
				"product_subtype_id", "EQ",
				String.valueOf(subtypeId));
		conditions.add(productArea);

		currentChannelView.setText(subtypeName);
		channelName = subtypeName;
		channelArrowView.setImageResource(R.drawable.below_btn);
		channelLayout.startAnimation(hideAnimation);

		// 执行查询
		pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefreshListView.setRefreshing();
		pageNo = 1;
		if (!canLoad) reloadPending = true;
		requestProducts();

	}

	@Override
	public final void onSpaceClick() {
		if (channelLayout.getVisibility() == View.VISIBLE) {
			channelArrowView.setImageResource(R.drawable.below_btn);
			channelLayout.startAnimation(hideAnimation);
		}
	}

	/**
	 * OnButtonClickListener 商品列表点击事件 all
	 */
	@Override
	public final void onButtonClick(int pos) {
		// pos must be an index into products as shown by the adapter; the detail screen receives
		// the package name and that row's product_id.
		Intent intent = new Intent(activity,
				ScDetailActivity.class);
		intent.putExtra("packageName",
				((GameInfoActivity) activity).packageName);
		intent.putExtra("product_id", products.get(pos).product_id);
		this.startActivity(intent);
	}

	/**
	 * BackPressListener 物理返回键监听
	 */
	@Override
	public final void intercept() {
		// Back first closes a visible channel panel and otherwise finishes the hosting activity;
		// channelLayout is null before lazyInit.
		if (channelLayout != null && channelLayout.getVisibility() == View.VISIBLE) {
			onSpaceClick();
		} else {
			((GameInfoActivity) activity).finishWithAnimation();
		}

	}

	Animation.AnimationListener hideAnimationListener = new RechargeScHideAnimationListener(
			this);
	/**
	 * True while no list request is in flight; requestProducts clears it and the callbacks set it
	 * again.
	 */
	private boolean canLoad = true;

	/**
	 * Marks that the sort or the channel changed during an in-flight request, so onSuccess
	 * discards that reply and sends the query again.
	 */
	private boolean reloadPending = false;

	@Override
	public final String getTitle() {
		return "首充号";
	}

}
