/*
 * Shows the paged, sortable and filterable list of in-game currency offers for the game held by
 * the host GameInfoActivity. The real layout sits behind a ViewStub and is built once, by
 * initViews, when the fragment is both visible and has a view. That step also sends the first page
 * request. Sort taps, subtype picks from CoinTypeFragment and server picks from CoinServerFragment
 * rebuild the shared orders and conditions lists, reset pageNo to 1 and call loadProducts; the
 * reply arrives in onSuccess under request code 0. The requestReady and reloadPending flags make
 * loadProducts send only while no list request is outstanding, and replay an overtaken request
 * with the latest filters.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.coin.GameCoinSoldActivity;
import cn.fendedex.assistant.activity.product.coin.adapter.CoinProductAdapter;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CoinFragment extends BaseProductFragment implements View.OnClickListener, GameInfoActivity.BackPressListener, CoinServerFragment.ServerSelectionListener, CoinTypeFragment.OnSubtypeSelectedListener,
		TaskListener {


	/**
	 * Ids for the option panel recorded in openPanel; tabNone and tabAll share the value 0.
	 */
	private final int tabNone = 0, tabAll = 0, tabType = 1, tabServer = 2,
			tabPrice = 3, tabRatio = 4;
	/**
	 * Which option panel was opened last. It is set to tabType or tabServer when a panel opens,
	 * and back to tabNone when a panel closes or a selection is made.
	 */
	int openPanel = 0;
	/**
	 * Current direction of each sort key, flipped by the next tap on that bar. Both start true, so
	 * the first price tap asks for ascending order.
	 */
	boolean priceDescending = true, ratioDescending = true;

	Activity activity;
	private TextView rechargeEntryView;
	private ViewStub viewStub;
	private ProgressBar progressBar; 

	private CachedHttpService apiClient;
	/**
	 * pageNo is the next page to ask for and is sent as start_no. It goes back to 1 on each filter
	 * or sort change and rises by one after each page is received. pageSize is also the threshold
	 * for deciding whether another page may exist.
	 */
	int pageNo = 1, pageSize = 20;
	ListView listView;
	List<ProductInfoModel> products;
	/**
	 * Goods from the latest reply only; they are appended into products, which is the list the
	 * adapter shows.
	 */
	private List<ProductInfoModel> goodsList;  

	private List<ProductListOrder> orders;
	private List<ProductListCondition> conditions;
	/**
	 * Filter parts are kept apart so each selection callback can rebuild conditions from scratch
	 * while keeping the others; extraCondition is appended whenever it is non-null.
	 */
	private ProductListCondition subtypeCondition, serverCondition, extraCondition;
	private CoinProductAdapter productAdapter;

	private CoinTypeFragment typeFragment;
	/**
	 * Static, so it refers to the server panel of the most recently initialised CoinFragment.
	 */
	public static CoinServerFragment serverFragment;

	private String gameName, subtypeName;

	private boolean allSubtypes;
	/**
	 * loadOk marks that initViews has run. visibleToUser mirrors the last setUserVisibleHint
	 * value, so onActivityCreated can start the lazy load if visibility came first.
	 */
	private boolean loadOk, visibleToUser;

	private LayoutInflater inflater;
	// 没有更多数据提示View对象
	View noMoreDataView;

	// 向上图标
	ImageView upView;
	/**
	 * Either this or onActivityCreated runs initViews, whichever first finds the fragment both
	 * visible and with a view; loadOk keeps it to one run. For example, a hint that arrives before
	 * the view exists is remembered and picked up in onActivityCreated.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;
		if (isVisibleToUser && getView() != null && !loadOk) {
			loadOk = true;
			initViews();
		}
	}

	private FragmentManager fm;
	// show/hide
	private RelativeLayout typeOptionLayout, serverOptionLayout, priceOptionLayout, ratioOptionLayout;  
	/**
	 * Static, like serverFragment, so it holds the type label of the most recently initialised
	 * instance.
	 */
	public static TextView currentTypeView;
	private TextView currentServerView, priceContentView, ratioContentView;
	private ImageView typeArrowView, serverArrowView, priceArrowView, ratioArrowView;
	LinearLayout typeLayout, serverLayout, priceLayout, filterLayout;
	private View emptyView;
	PullToRefreshListView refreshListView;
	 
	/**
	 * slideIn moves a panel down from one own height above into place, and slideOut moves it back
	 * up. The single slideOut instance is shared by all four panels, and animationListener
	 * receives the end of each slide-out.
	 */
	private TranslateAnimation slideInAnimation, slideOutAnimation;
	Animation.AnimationListener animationListener = new VisibilityAnimationListener(this);
	/**
	 * requestReady is false while a list request is outstanding. reloadPending records that
	 * filters or sort changed meanwhile, so onSuccess drops that reply and sends a fresh request.
	 */
	private boolean requestReady = true;  
	private boolean reloadPending = false;
	public String gameId, packageCode;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only a light shell with a ViewStub and a progress bar is inflated here; initViews
		// inflates the full list UI later.
		View root = inflater.inflate(R.layout.fragment_coin_lazy, null);
		viewStub = (ViewStub) root.findViewById(R.id.viewStub);
		progressBar = (ProgressBar) root.findViewById(R.id.preProgressBar);
		return root;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (visibleToUser && getView() != null && !loadOk) {
			loadOk = true;
			initViews();
		}
	}
/**
 * 延迟初始化视图并加载第一页数据
 */
	private void initViews() {
		// This must come first: every later findViewById looks for views that exist only once the
		// stub is inflated. A ViewStub can be inflated just once, which loadOk ensures.
		viewStub.inflate();

		// The host must be a GameInfoActivity; its game id and package name feed every list
		// request and the recharge intent.
		gameId = ((GameInfoActivity)activity).gameId;
		packageCode = ((GameInfoActivity)activity).packageName;
		inflater = LayoutInflater.from(activity);
		
		rechargeEntryView = (TextView) getView().findViewById(R.id.recharge_entra_view);
		rechargeEntryView.setOnClickListener(this);

		apiClient = new CachedHttpService(this);

		// 显示、隐藏动画
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 
				0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		slideInAnimation.setDuration(200);

		slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 
				0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		slideOutAnimation.setDuration(200);
		slideOutAnimation.setAnimationListener(animationListener);

		fm = getFragmentManager();

		// Both panel fragments are declared in the inflated layout, so they are looked up rather
		// than created. Registering this fragment as their listener routes subtype and server
		// picks back here.
		typeFragment = (CoinTypeFragment) fm.findFragmentById(R.id.coin_game_type_fragment);
		typeFragment.setListener(this);
		
		typeLayout = (LinearLayout) getView().findViewById(R.id.coin_game_type_layout);
		typeOptionLayout = (RelativeLayout) getView().findViewById(R.id.coin_type_option_layout);
		typeOptionLayout.setOnClickListener(this);
		typeArrowView = (ImageView) getView().findViewById(R.id.coin_type_arrow_view);
		currentTypeView = (TextView) getView().findViewById(R.id.coin_current_type_view);
		
		serverFragment = (CoinServerFragment) fm.findFragmentById(R.id.coin_game_server_fragment);
		serverFragment.setSelectionListener(this);
		
		serverLayout = (LinearLayout) getView().findViewById(R.id.coin_game_server_layout);
		serverOptionLayout = (RelativeLayout) getView().findViewById(R.id.coin_server_option_layout);
		serverOptionLayout.setOnClickListener(this);
		serverArrowView = (ImageView) getView().findViewById(R.id.coin_server_arrow_view);
		currentServerView = (TextView) getView().findViewById(R.id.coin_current_server_view);
		
		priceLayout = (LinearLayout) getView().findViewById(R.id.coin_game_price_layout);
		priceOptionLayout = (RelativeLayout) getView().findViewById(R.id.coin_price_option_layout);
		priceOptionLayout.setOnClickListener(this);
		priceArrowView = (ImageView) getView().findViewById(R.id.coin_price_arrow_view);
		priceContentView = (TextView) getView().findViewById(R.id.coin_price_content_view);
		
		filterLayout = (LinearLayout) getView().findViewById(R.id.coin_game_filter_layout);
		ratioOptionLayout = (RelativeLayout) getView().findViewById(R.id.coin_ratio_option_layout);
		ratioOptionLayout.setOnClickListener(this);
		ratioArrowView = (ImageView) getView().findViewById(R.id.coin_ratio_arrow_view);

		ratioContentView = (TextView) getView().findViewById(R.id.coin_ratio_content_view);
		
		emptyView = getView().findViewById(R.id.empty_view);
		
		// The initial sort is ratio descending, matching ratioDescending = true. The price arrow
		// is hidden because only one sort key is active at a time.
		orders = new ArrayList<ProductListOrder>();
		//设置性价比降序显示
		ratioDescending = true;
		ProductListOrder order = new ProductListOrder("ratio", "DESC");
		orders.add(order);
		ratioArrowView.setImageResource(R.drawable.indicator_down_icon);
		
		priceArrowView.setVisibility(View.INVISIBLE);
		
		conditions = new ArrayList<ProductListCondition>();
		products = new ArrayList<ProductInfoModel>();
		productAdapter = new CoinProductAdapter(activity, products);
		
		upView = (ImageView) getView().findViewById(R.id.up_view);
		upView.setOnClickListener(this);
		refreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
		//下拉刷新设置
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = (ListView) refreshListView.getRefreshableView();	
		
		//没有更多数据view
		noMoreDataView = LayoutInflater.from(activity).inflate(R.layout.no_more_data_layout,
				null);
		// The no-more-data view is wrapped in a LinearLayout that is added as a list footer, so it
		// can be shown or hidden by visibility while the footer stays in place; it starts hidden.
		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.addView(noMoreDataView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.addFooterView(linearLayout);
		// view 默认隐藏
		noMoreDataView.setVisibility(View.GONE);
		
		// Each listener gets this fragment, so pull, last-item, scroll and item-click events can
		// act on its fields.
		refreshListView.setOnRefreshListener(new PullRefreshListener(this));
		refreshListView.setOnLastItemVisibleListener(new PullStateListener(this));
		refreshListView.setOnScrollListener(new ListScrollListener(this));
		refreshListView.setOnItemClickListener(new CoinItemClickListener(this));
		listView.setAdapter(productAdapter);
		//加载游戏类型列表
		typeFragment.requestSubtypes();//加载
		//加载游戏列表
		pageNo = 1;
		// Requests the first page with the default sort and no conditions; the subtype list is
		// requested just above.
		loadProducts();
	}

	/**
	 * Opening one panel starts the slide-out of any other visible panel and resets that panel's
	 * arrow, so only the tapped panel is left open.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.coin_type_option_layout:
			if (typeLayout.getVisibility() == View.VISIBLE) {
				openPanel = tabNone;
				typeLayout.startAnimation(slideOutAnimation);
				typeArrowView.setImageResource(R.drawable.below_btn);
			} else {
				openPanel = tabType;
				if (serverLayout.getVisibility() == View.VISIBLE) {
					serverLayout.startAnimation(slideOutAnimation);
					serverArrowView.setImageResource(R.drawable.below_btn);
				}
				if (priceLayout.getVisibility() == View.VISIBLE) {
					priceLayout.startAnimation(slideOutAnimation);
					priceArrowView.setImageResource(R.drawable.below_btn);
				}
				if (filterLayout.getVisibility() == View.VISIBLE) {
					filterLayout.startAnimation(slideOutAnimation);
					ratioArrowView.setImageResource(R.drawable.below_btn);
				}
				typeLayout.setVisibility(View.VISIBLE);
				typeLayout.startAnimation(slideInAnimation);
				typeArrowView.setImageResource(R.drawable.red_arrow_up);
			}
			break;

		case R.id.coin_server_option_layout:
			// Server groups depend on the chosen subtype (see onSubtypeSelected), so opening the
			// server panel is gated on the current type label.
			if ("".equals(currentTypeView.getText().toString()) || "".equals(currentTypeView.getText().toString())) {
				AppHelper.showToast("");
			} else {
				if (serverLayout.getVisibility() == View.VISIBLE) {
					openPanel = tabNone;
					serverLayout.startAnimation(slideOutAnimation);
					serverArrowView.setImageResource(R.drawable.below_btn);
				} else {
					openPanel = tabServer;
					if (typeLayout.getVisibility() == View.VISIBLE) {
						typeLayout.startAnimation(slideOutAnimation);
						typeArrowView.setImageResource(R.drawable.below_btn);
					}
					if (priceLayout.getVisibility() == View.VISIBLE) {
						priceLayout.startAnimation(slideOutAnimation);
						priceArrowView.setImageResource(R.drawable.below_btn);
					}
					if (filterLayout.getVisibility() == View.VISIBLE) {
						filterLayout.startAnimation(slideOutAnimation);
						ratioArrowView.setImageResource(R.drawable.below_btn);
					}
					serverLayout.setVisibility(View.VISIBLE);
					serverLayout.startAnimation(slideInAnimation);
					serverArrowView.setImageResource(R.drawable.red_arrow_up);
				}
			}
			break;

		case R.id.coin_ratio_option_layout:
			// Clearing orders makes ratio the only sort key and replaces any price order. For
			// example, from the initial DESC state a tap sends ratio with an empty direction and
			// shows the up arrow.
			orders.clear();
			priceArrowView.setVisibility(View.INVISIBLE);
			ratioArrowView.setVisibility(View.VISIBLE);
			if (ratioDescending) { 
				ratioDescending = false;
				ProductListOrder order = new ProductListOrder("ratio", "");
				orders.add(order);
				ratioArrowView.setImageResource(R.drawable.indicator_up_icon);
			} else {
				ratioDescending = true;
				ProductListOrder order = new ProductListOrder("ratio", "DESC");
				orders.add(order);
				ratioArrowView.setImageResource(R.drawable.indicator_down_icon);
			}
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			refreshListView.setRefreshing();
			pageNo = 1;
			// If a request is still out, loadProducts below does nothing; reloadPending makes
			// onSuccess resend with pageNo 1 and the new order.
			if (!requestReady) reloadPending = true;
			loadProducts();
			break;

		case R.id.coin_price_option_layout:
			// Works like the ratio case but for price. The first tap sends price with an empty
			// direction, since priceDescending starts true.
			orders.clear();
			ratioArrowView.setVisibility(View.INVISIBLE);
			priceArrowView.setVisibility(View.VISIBLE);
			if (priceDescending) {
				priceDescending = false;
				ProductListOrder order = new ProductListOrder("price", "");
				orders.add(order);
				priceArrowView.setImageResource(R.drawable.indicator_up_icon);
			} else {
				priceDescending = true;
				ProductListOrder order = new ProductListOrder("price", "DESC");
				orders.add(order);
				priceArrowView.setImageResource(R.drawable.indicator_down_icon);
			}
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			refreshListView.setRefreshing();
			pageNo = 1;
			if (!requestReady) reloadPending = true;
			loadProducts();
			break;

		case R.id.recharge_entra_view:
			// Opens another GameInfoActivity for the same game, with type 2 in the extras.
			Intent intent = new Intent(activity, GameInfoActivity.class);
			intent.putExtra("packageName", packageCode);
			intent.putExtra("type", 2);
			intent.putExtra("gameId", gameId);
			intent.putExtra("gameName", gameName);
			intent.putExtra("game_image_url", "");
			startActivity(intent);
			break;
		case R.id.up_view:
			//点击 向上的图标
			try {
				// Jumps the list back to its first row; any exception from setSelection is
				// ignored.
				listView.setSelection(0);
			} catch (Exception e) {
			}
			break;
		case R.id.activity_operation_btn:
			Intent rechargeIntent = new Intent(activity, GameCoinSoldActivity.class);
			rechargeIntent.putExtra("gameId", gameId);
			rechargeIntent.putExtra("index", 0);
			// onActivityResult matches request code 5 to refresh the list after a successful
			// return.
			startActivityForResult(rechargeIntent, 5);
			break;
		}
	}

	/**
	 * Clears the spinner and refresh state and marks the list request as finished, so loadProducts
	 * can send again.
	 */
	@Override
	public final void onCancelled(int requestCode) {
		progressBar.setVisibility(View.GONE);
		refreshListView.onRefreshComplete(); 
		requestReady = true;
	}

	/**
	 * Handles the list reply; the loading indicators are cleared for any request code before the
	 * switch.
	 */
	@Override
	public final void onSuccess(int requestCode, Object model) throws Exception {
		progressBar.setVisibility(View.GONE);
		refreshListView.onRefreshComplete(); 
		switch(requestCode) {
		case 0:
			requestReady = true;
			// A reply overtaken by a filter or sort change is discarded, and the request is resent
			// with the current pageNo, conditions and orders.
			if (reloadPending) {
				reloadPending = false;
				loadProducts();
				break;
			}
			 ProductListModel productListModel = (ProductListModel) model;
			if (productListModel != null) {
				goodsList = productListModel.getGoods_list();
				if (goodsList == null) {
					goodsList = new ArrayList<ProductInfoModel>();
				}
				// Page 1 replaces the list and caches the whole reply under a key built from the
				// game id; later pages are appended.
				if (pageNo == 1) {
					products.clear();
					FendedexApplication.mCache.put("getProductList" + gameId + "3", productListModel);
				}
				products.addAll(goodsList);
				subtypeName = productListModel.getProduct_subtype_name();
				// After a reply to page n, pageNo becomes n + 1, so the next pull-up asks for the
				// following page.
				pageNo++;
				// A short page means no more data. For example, 7 of 20 goods leaves pull-down
				// only, while a full 20 also enables pull-up for the next page.
				if (goodsList.size() < pageSize) {  //不显示底部
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				
				
				// The subtype name sent by the server replaces the type label only once the
				// all-subtypes choice (typeId -1) has been made.
				if (!TextUtils.isEmpty(subtypeName) && allSubtypes) {
					currentTypeView.setText(subtypeName);
				}
				
				if (products.size() > 0) {
					emptyView.setVisibility(View.GONE);
					refreshListView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);
				}
				productAdapter.notifyDataSetChanged();
				// A pageNo above 2 means at least a second page was just appended, so the list
				// scrolls 100 pixels over 2000 ms to reveal new rows.
				if (pageNo > 2) {
					listView.smoothScrollBy(100, 2000);
				}
				requestReady = true;
			}
			break;
		}
	}

	/**
	 * Shows the exception message and frees the request slot; the list keeps its current contents.
	 */
	@Override
	public final void onError(int requestCode, Exception e) {
		progressBar.setVisibility(View.GONE);
		refreshListView.onRefreshComplete(); 
		switch(requestCode) {
		case 0:
			AppHelper.showToast(e.getMessage());
			requestReady = true;
			break;
		}
	}

	/**
	 * Rebuilds conditions for the new subtype; typeId -1 means all subtypes and adds no subtype
	 * filter. Any server filter is dropped, because the server groups are reloaded for this
	 * subtype at the end.
	 */
	@Override
	public final void onSubtypeSelected(String typeId, String typeName) {
		openPanel = tabNone;
		conditions.clear();
		if (!"-1".equals(typeId)) {  //不等于-1的时候
			subtypeCondition = new ProductListCondition("product_subtype_id", "", String.valueOf(typeId));
			conditions.add(subtypeCondition);
		} else { //等于-1的时候
			// With this set, onSuccess may show the subtype name the server reports.
			allSubtypes = true;  //所有的数据
			subtypeCondition = null;
		}
		if (serverCondition != null) {
			serverCondition = null;
		}
		if (extraCondition != null) {
			conditions.add(extraCondition);
		}
		 
		currentTypeView.setText(typeName);
		subtypeName = typeName;
		
		typeArrowView.setImageResource(R.drawable.below_btn);
		typeLayout.startAnimation(slideOutAnimation);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setRefreshing();
		pageNo = 1;
		// If a request is in flight, reloadPending makes onSuccess resend with these filters.
		if (!requestReady) reloadPending = true;
		loadProducts();
		//初始化区服信息
		currentServerView.setText("");  
		// Resets the server label and asks the server panel for the groups of the new subtype;
		// CoinServerFragment.onSuccess handles the reply.
		serverFragment.loadServerGroups(gameId, typeId);
	}

	/**
	 * Rebuilds conditions with the new server, or none for -1, keeps the current subtype and extra
	 * filters, then reloads from page 1. For example, subtype 12 followed by server 5 sends
	 * server_id 5 and product_subtype_id 12.
	 */
	@Override
	public final void onServerSelected(String serverId, String serverName) {
		openPanel = tabNone;
		conditions.clear();
		if (!"-1".equals(serverId)) {
			serverCondition = new ProductListCondition("server_id", "", String.valueOf(serverId));
			conditions.add(serverCondition);
		} else {
			serverCondition = null;
		}
		if (subtypeCondition != null) {
			conditions.add(subtypeCondition);
		}
		if (extraCondition != null) {
			conditions.add(extraCondition);
		}
		currentServerView.setText(serverName);
		serverArrowView.setImageResource(R.drawable.below_btn);
		serverLayout.startAnimation(slideOutAnimation);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setRefreshing();
		pageNo = 1;
		if (!requestReady) reloadPending = true;
		loadProducts();
		
	}

	/**
	 * Called from the server panel's background tap and from intercept. Starts the slide-out of
	 * each visible panel and resets its arrow.
	 */
	@Override
	public final void collapseOptions() {
		openPanel = tabNone;
		if (typeLayout.getVisibility() == View.VISIBLE) {
			typeArrowView.setImageResource(R.drawable.below_btn);
			typeLayout.startAnimation(slideOutAnimation);
		}
		if (serverLayout.getVisibility() == View.VISIBLE) {
			serverArrowView.setImageResource(R.drawable.below_btn);
			serverLayout.startAnimation(slideOutAnimation);
		}
		if (priceLayout.getVisibility() == View.VISIBLE) {
			priceArrowView.setImageResource(R.drawable.below_btn);
			priceLayout.startAnimation(slideOutAnimation);
		}
		if (filterLayout.getVisibility() == View.VISIBLE) {
			ratioArrowView.setImageResource(R.drawable.below_btn);
			filterLayout.startAnimation(slideOutAnimation);
		}
	}

	/**
	 * Does nothing while a request is out; callers that change filters set reloadPending first, so
	 * the change is not lost. The product type id is fixed to 1, and the reply arrives in
	 * onSuccess or onError under request code 0.
	 */
	final void loadProducts() {
		if (requestReady) {
			requestReady = false;
			ProductListRequestParam listRequest = new ProductListRequestParam();
			listRequest.setPackage_code(packageCode);
			listRequest.setGame_id(gameId);
			listRequest.setProduct_type_id("1");
			listRequest.setStart_no(pageNo);
			listRequest.setPage_size(pageSize);
			listRequest.setSel_where(conditions);
			listRequest.setSel_order(orders);
			apiClient.enqueue(0, "product.get_product_list", listRequest, ProductListModel.class);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return from GameCoinSoldActivity (request code 5) puts the list into its
		// refreshing state.
		if (Activity.RESULT_OK == resultCode && requestCode == 5) {
			refreshListView.setRefreshing();
		}
	}

	@Override
	public final String getTitle() {
		return "";
	}

	/**
	 * Back-press handling for GameInfoActivity: a press first closes any open panel, and only when
	 * none is visible does the host finish with its animation. The null checks cover presses that
	 * come before initViews has run.
	 */
	@Override
	public final void intercept() {
		if (typeLayout != null && typeLayout.getVisibility() == View.VISIBLE
				|| serverLayout != null && serverLayout.getVisibility() == View.VISIBLE
				|| priceLayout != null && priceLayout.getVisibility() == View.VISIBLE
				|| filterLayout != null && filterLayout.getVisibility() == View.VISIBLE) {
			collapseOptions();
		} else {
			((GameInfoActivity) activity).finishWithAnimation();
		}
	}
	
}
