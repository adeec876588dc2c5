/*
 * Shows a paged grid of product listings for the game held by the hosting GameInfoActivity, with
 * four drop-down panels (channel, server, price, filter) and a price sort toggle that narrow or
 * reorder the list. The grid and panels are inflated lazily from a ViewStub once the fragment is
 * both visible to the user and has a view. Each panel selection rebuilds the shared conditions
 * list, resets pageNo to 1 and calls requestGoods, which keeps at most one list request
 * outstanding through canRequest. A change made while a request is outstanding sets reloadPending,
 * so onSuccess discards that response and sends a new request instead. The first page of each
 * result is cached under a per-game key and shown on the next start before the network answers.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.GoodsInfoActivity;
import cn.fendedex.assistant.activity.product.account.shelve.GoodsGridAdapter;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Implements the listener interfaces so the panel fragments, the activity's back handling and the
 * HTTP service all call back into this one object.
 */
public class GoodsFragment extends BaseProductFragment implements View.OnClickListener, AdapterView.OnItemClickListener, GameInfoActivity.BackPressListener, GameChannelAccountFragment.ChannelSelectListener, GamePriceSectionFragment.PriceSectionListener, GameServerAccountFragment.ServerAccountListener, GoodsPublicFilterFragment.FilterListener, TaskListener {

    GridViewWithHeaderAndFooter gridView;
    private GoodsGridAdapter adapter;
    public PullToRefreshGridView refreshGrid;
    private Activity activity;

    private CachedHttpService httpService;
    /**
     * Backs the adapter, which is built with this same list, so it is only ever cleared and
     * refilled in place and never replaced.
     */
    private List<ProductInfoModel> goods;
    /**
     * Holds just the latest page; its size compared with pageSize decides whether loading from the
     * end of the grid stays enabled.
     */
    private List<ProductInfoModel> newGoods;
    private List<ProductListOrder> orders;
    /**
     * Sent as sel_where; each panel handler clears it and rebuilds it from the three remembered
     * conditions below.
     */
    private List<ProductListCondition> conditions;
    /**
     * Stays null until the filter panel confirms; passed as sel_filter.
     */
    private List<ProductListFilter> filters;

    /**
     * The last choice from each panel, kept so that one panel's change can re-add the others'
     * restrictions; null means that panel adds no restriction.
     */
    private ProductListCondition subtypeCondition;
    private ProductListCondition serverCondition;
    private ProductListCondition priceCondition;
    private View noDataView;
    private String subtypeName;

    private FragmentManager fragmentManager;

    private GameChannelAccountFragment channelFragment;
    private GameServerAccountFragment serverFragment;
    private GamePriceSectionFragment priceFragment;
    private GoodsPublicFilterFragment filterFragment;

    LinearLayout channelLayout;
    LinearLayout serverLayout;
    LinearLayout priceLayout;
    LinearLayout filterLayout;

    ImageView upView;
    private RelativeLayout channelOptionLayout;
    private RelativeLayout serverOptionLayout;
    private RelativeLayout priceOptionLayout;
    private RelativeLayout filterOptionLayout;
    private ImageView channelArrowView;
    private ImageView serverArrowView;
    private ImageView priceArrowView;
    private ImageView filterArrowView;
    private TextView channelTextView;
    private TextView serverTextView;
    private TextView priceTextView;
    private TextView filterTextView;
    private ProgressBar progressBar;

    /**
     * modeNone and modeReset share the value 0, so both mean no panel is open.
     */
    private final int modeNone = 0, 
    	              modeReset = 0,
                      modeChannel = 1, 
                      modeServer = 2, 
                      modePrice = 3, 
                      modeFilter = 4;
    int currentMode = modeReset; // 0不显示，1 channel, 2 server, 3 price, 4GoodsPublicFilterFragment
    
    /**
     * Alternates on each sort click between a price order with an empty direction and one with
     * "DESC"; starting at true makes the first click send the empty direction.
     */
    private boolean sortToggle = true;
    /**
     * Next page to request: set to 1 for every new query and incremented after each successful
     * page.
     */
    int pageNo = 1;
    int pageSize = 20;
    /**
     * userVisible and viewInitialized together make initLazyViews run exactly once, from whichever
     * of setUserVisibleHint or onActivityCreated first sees the fragment visible with a view.
     */
    private boolean userVisible = false;
    private boolean viewInitialized = false;
    private boolean allChannels = false;
    /**
     * Attached to hideAnim2, and that one animation instance is shared by all four panels when
     * they close.
     */
    Animation.AnimationListener animationListener = new GoodsAnimationListener(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The visibility hint can arrive before onCreateView; the getView check then leaves the
        // work to onActivityCreated.
        if (isVisibleToUser && getView() != null && !viewInitialized) {
            viewInitialized = true;
            initLazyViews();
        }
    }

    private ViewStub viewStub;
    /**
     * False while a list request is outstanding; requestGoods returns without sending anything
     * while it is false.
     */
    private boolean canRequest = true;
    /**
     * Set when the query changes while a request is outstanding; onSuccess then ignores that
     * response and requests again with the current pageNo, conditions and orders.
     */
    private boolean reloadPending = false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only a light shell holding the progress bar and the stub; the grid and panels
        // come later from initLazyViews.
        View view = inflater.inflate(R.layout.goods_fragment_lazy, null);
        viewStub = (ViewStub) view.findViewById(R.id.viewStub);
        progressBar = (ProgressBar) view.findViewById(R.id.preProgressBar);
        return view;
    }

    private TranslateAnimation showAnim2;

    private TranslateAnimation hideAnim2;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (userVisible && getView() != null && !viewInitialized) {
            viewInitialized = true;
            initLazyViews();
        }
    }

    /**
     * Requires getView() to be non-null. Inflating a ViewStub a second time fails, so both callers
     * guard this method with viewInitialized.
     */
    private void initLazyViews() {
        viewStub.inflate();
        upView = (ImageView) getView().findViewById(R.id.up_view);
        upView.setOnClickListener(this);

        // The show animation slides a panel from one of its own heights above into place; the hide
        // animation slides it from place to one height above. Each lasts 200 ms.
        showAnim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        showAnim2.setDuration(200);

        hideAnim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        hideAnim2.setDuration(200);
        hideAnim2.setAnimationListener(animationListener);

        fragmentManager =  getFragmentManager();
        httpService = new CachedHttpService(this);

        // The panel fragments are looked up by id in the inflated layout, so each must be declared
        // there; otherwise the setter call that follows fails on a null.
        channelFragment = (GameChannelAccountFragment) fragmentManager.findFragmentById(R.id.account_game_channel_fragment);
        channelFragment.setChannelSelectListener(this);
        channelLayout = (LinearLayout) getView().findViewById(R.id.account_game_channel_layout);
        channelOptionLayout = (RelativeLayout) getView().findViewById(R.id.account_channel_option_layout);
        channelOptionLayout.setOnClickListener(this);
        channelArrowView = (ImageView) getView().findViewById(R.id.account_channel_arrow_view);
        channelTextView = (TextView) getView().findViewById(R.id.account_current_channel_view);

        serverFragment = (GameServerAccountFragment) fragmentManager.findFragmentById(R.id.account_game_server_fragment);
        serverFragment.setServerAccountListener(this);
        serverLayout = (LinearLayout) getView().findViewById(R.id.account_game_server_layout);
        serverOptionLayout = (RelativeLayout) getView().findViewById(R.id.account_server_option_layout);
        serverOptionLayout.setOnClickListener(this);
        serverArrowView = (ImageView) getView().findViewById(R.id.account_server_arrow_view);
        serverTextView = (TextView) getView().findViewById(R.id.account_current_server_view);

        priceFragment = (GamePriceSectionFragment) fragmentManager.findFragmentById(R.id.account_game_price_fragment);
        priceFragment.setPriceSectionListener(this);
        priceLayout = (LinearLayout) getView().findViewById(R.id.account_game_price_layout);
        priceOptionLayout = (RelativeLayout) getView().findViewById(R.id.account_price_option_layout);
        priceOptionLayout.setOnClickListener(this);
        priceArrowView = (ImageView) getView().findViewById(R.id.account_price_arrow_view);
        priceTextView = (TextView) getView().findViewById(R.id.account_price_content_view);

        filterFragment = (GoodsPublicFilterFragment) fragmentManager.findFragmentById(R.id.account_game_filter_fragment);
        filterFragment.setFilterListener(this);
        filterLayout = (LinearLayout) getView().findViewById(R.id.account_game_filter_layout);
        filterOptionLayout = (RelativeLayout) getView().findViewById(R.id.account_filter_option_layout);
        filterOptionLayout.setOnClickListener(this);
        filterArrowView = (ImageView) getView().findViewById(R.id.account_filter_arrow_view);
        filterTextView = (TextView) getView().findViewById(R.id.account_filter_content_view);
        getView().findViewById(R.id.sort_layout_button).setOnClickListener(this);

        // The lists are created only here, so listener callbacks before lazy init would fail;
        // intercept checks its layouts for null for that reason.
        goods = new ArrayList<ProductInfoModel>();
        orders = new ArrayList<ProductListOrder>();
        conditions= new ArrayList<ProductListCondition>();

        refreshGrid = (PullToRefreshGridView)getView().findViewById(R.id.pull_refresh_grid);
        gridView = (GridViewWithHeaderAndFooter) refreshGrid.getRefreshableView();
        // Begins with pull-from-start only; onSuccess switches to BOTH once a full page arrives.
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshGrid.setScrollingWhileRefreshingEnabled(true);

        // The footer starts hidden and stays in the grid, so grid positions past the last product
        // belong to it.
        noMoreDataView = LayoutInflater.from(activity).inflate(R.layout.no_more_data_layout, null);
        noMoreDataView.setVisibility(View.GONE);
        gridView.addFooterView(noMoreDataView);
        
        refreshGrid.setOnRefreshListener(new GoodsRefreshListener(this));
        refreshGrid.setOnLastItemVisibleListener(new GoodsRefreshStateListener(this));
        refreshGrid.setOnScrollListener(new GoodsScrollListener(this));
        noDataView = LayoutInflater.from(activity).inflate(R.layout.include_no_data, null);
        noDataView.setVisibility(View.GONE);
        // The adapter shares the goods list, and notifyDataSetChanged after each change to goods
        // redraws the grid.
        adapter = new GoodsGridAdapter(activity, goods);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        channelFragment.loadSubtypes();
        
        // show the cached first page until the request returns
        ProductListModel model = (ProductListModel) FendedexApplication.mCache.get("getProductList" +
            ((GameInfoActivity) activity).gameId + "3");
        // The key matches the one onSuccess writes for page one. For example, gameId 12 gives
        // "getProductList123". The cached model is therefore the last first page for this game,
        // whatever conditions were active when it was saved.
        if (model != null) {
            List<ProductInfoModel> goods = model.getGoods_list();
            if(goods != null) {
                // The local goods hides the field, so this.goods is used to fill the adapter's own
                // list.
                this.goods.clear();
                this.goods.addAll(goods);
                adapter.notifyDataSetChanged();
            }
        }

        // pageNo 1 makes the response replace the cached items rather than append to them.
        pageNo = 1;
        requestGoods();
    }

    View noMoreDataView;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a launched screen returns with request code 4, GoodsRefreshTimerTask is scheduled
        // to run 500 ms later on a Timer thread.
        if (requestCode == 4)
            new Timer().schedule(new GoodsRefreshTimerTask(this), 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past goods.size() are the footer and are ignored.
        if (position < goods.size()) {

            // get location
            ImageView thumbView = (ImageView) view.findViewById(R.id.goods_thumb_view);
            int[] screenLocation = new int[2];
            // Fills screenLocation with the thumbnail's x and y relative to its window.
            thumbView.getLocationInWindow(screenLocation);

            int px = screenLocation[0];
            int py = screenLocation[1];

    		String point = px + ":" + py;
    		String thumbSize = thumbView.getWidth() + ":" + thumbView.getHeight();

            Intent intent = new Intent(activity, GoodsInfoActivity.class);
            // Passes the centre of the thumbnail, computed in float. For example, px 100 with
            // width 81 gives 140.5.
            intent.putExtra("", Float.valueOf(px + thumbView.getWidth() / (float) 2));
            intent.putExtra("", Float.valueOf(py + thumbView.getHeight() / (float) 2));
            intent.putExtra("product_id", goods.get(position).product_id);
            startActivity(intent);
            // Must follow startActivity so it replaces the default transition for that launch.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.a_to_b_of_out_1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.up_view:
            try {
                // Any exception from setSelection is swallowed, so the tap then has no effect.
                gridView.setSelection(0);
            } catch (Exception e) {
            }
            break;
        case R.id.sort_layout_button:
            refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Shows the refresh spinner, then replaces orders with a single price order chosen by
            // sortToggle.
            refreshGrid.setRefreshing();
            orders.clear();
            if (sortToggle) {
                sortToggle = false;
                ProductListOrder order = new ProductListOrder("price", "");
                orders.add(order);
            } else {
                sortToggle = true;
                ProductListOrder order = new ProductListOrder("price", "DESC");
                orders.add(order);
            }
            pageNo = 1;
            // With a request outstanding, requestGoods below returns at once, and the new order is
            // sent when that response arrives.
            if (!canRequest) reloadPending = true;
            requestGoods();
            break;
        case R.id.account_channel_option_layout:
            // Each option tap toggles its own panel. Opening one starts the hide animation on
            // every other visible panel, so opening one closes the rest.
            if (channelLayout.getVisibility() == View.VISIBLE) {
                currentMode = modeNone;
                channelLayout.startAnimation(hideAnim2);
                channelArrowView.setImageResource(R.drawable.below_btn);
            } else {
                currentMode = modeChannel;
                if (serverLayout.getVisibility() == View.VISIBLE) {
                    serverLayout.startAnimation(hideAnim2);
                    serverArrowView.setImageResource(R.drawable.below_btn);
                }
                if (priceLayout.getVisibility() == View.VISIBLE) {
                    priceLayout.startAnimation(hideAnim2);
                    priceArrowView.setImageResource(R.drawable.below_btn);
                }
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.startAnimation(hideAnim2);
                    filterArrowView.setImageResource(R.drawable.below_btn);
                }

                channelLayout.setVisibility(View.VISIBLE);
                channelLayout.startAnimation(showAnim2);
                channelArrowView.setImageResource(R.drawable.red_arrow_up);
            }
            break;
        case R.id.account_server_option_layout:
            // The server panel opens only after a specific channel is chosen, because
            // onChannelSelected loads the server groups for that channel; otherwise a toast is
            // shown.
            if (subtypeCondition != null) {
                if (serverLayout.getVisibility() == View.VISIBLE) {
                    currentMode = modeNone;
                    serverLayout.startAnimation(hideAnim2);
                    serverArrowView.setImageResource(R.drawable.below_btn);
                } else {
                    currentMode = modeServer;
                    if (channelLayout.getVisibility() == View.VISIBLE) {
                        channelLayout.startAnimation(hideAnim2);
                        channelArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (priceLayout.getVisibility() == View.VISIBLE) {
                        priceLayout.startAnimation(hideAnim2);
                        priceArrowView.setImageResource(R.drawable.below_btn);
                    }
                    if (filterLayout.getVisibility() == View.VISIBLE) {
                        filterLayout.startAnimation(hideAnim2);
                        filterArrowView.setImageResource(R.drawable.below_btn);
                    }

                    serverLayout.setVisibility(View.VISIBLE);
                    serverLayout.startAnimation(showAnim2);
                    serverArrowView.setImageResource(R.drawable.red_arrow_up);
                }
            } else {
                AppHelper.showToast("");
            }
            break;
        case R.id.account_price_option_layout:
            if (priceLayout.getVisibility() == View.VISIBLE) {
                currentMode = modeNone;
                priceLayout.startAnimation(hideAnim2);
                priceArrowView.setImageResource(R.drawable.below_btn);
            } else {
                currentMode = modePrice;
                if (channelLayout.getVisibility() == View.VISIBLE) {
                    channelLayout.startAnimation(hideAnim2);
                    channelArrowView.setImageResource(R.drawable.below_btn);
                }
                if (serverLayout.getVisibility() == View.VISIBLE) {
                    serverLayout.startAnimation(hideAnim2);
                    serverArrowView.setImageResource(R.drawable.below_btn);
                }
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.startAnimation(hideAnim2);
                    filterArrowView.setImageResource(R.drawable.below_btn);
                }

                priceLayout.setVisibility(View.VISIBLE);
                priceLayout.startAnimation(showAnim2);
                priceArrowView.setImageResource(R.drawable.red_arrow_up);
            }
            break;
        case R.id.account_filter_option_layout:
            if (filterLayout.getVisibility() == View.VISIBLE) {
                currentMode = modeNone;
                filterLayout.startAnimation(hideAnim2);
                filterArrowView.setImageResource(R.drawable.below_btn);
            } else {
                currentMode = modeFilter;
                if (channelLayout.getVisibility() == View.VISIBLE) {
                    channelLayout.startAnimation(hideAnim2);
                    channelArrowView.setImageResource(R.drawable.below_btn);
                }
                if (serverLayout.getVisibility() == View.VISIBLE) {
                    serverLayout.startAnimation(hideAnim2);
                    serverArrowView.setImageResource(R.drawable.below_btn);
                }
                if (priceLayout.getVisibility() == View.VISIBLE) {
                    priceLayout.startAnimation(hideAnim2);
                    priceArrowView.setImageResource(R.drawable.below_btn);
                }

                filterLayout.setVisibility(View.VISIBLE);
                filterLayout.startAnimation(showAnim2);
                filterArrowView.setImageResource(R.drawable.red_arrow_up);
            }
            break;
        }

    }

    // 以下为リスナー
    @Override
    public final void onChannelSelected(String typeCode, String typeName) {
        // Rebuilds conditions as [subtype, price] and drops serverCondition, because the server
        // list is reloaded for the new channel. For example, channel "7" with a price chosen sends
        // [subtype 7, price]. The code "-1" adds no subtype restriction.
        currentMode = modeNone;
        conditions.clear();
        if(!"-1".equals(typeCode)) {
            subtypeCondition = new ProductListCondition("product_subtype_id", "", String.valueOf(typeCode));
            conditions.add(subtypeCondition);
        } else {
            allChannels = true;
            subtypeCondition = null;
        }

        if (serverCondition != null) {
            serverCondition = null;
        }
        if (priceCondition != null) {
            conditions.add(priceCondition);
        }
        channelTextView.setText(typeName);
        subtypeName = typeName;
        channelArrowView.setImageResource(R.drawable.below_btn);
        channelLayout.startAnimation(hideAnim2);

        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshGrid.setRefreshing();
        pageNo = 1;
        if (!canRequest) reloadPending = true;
        requestGoods();

        // The server label is cleared and the server groups are reloaded for the new channel only
        // after the list request has been issued.
        serverTextView.setText("");
        serverFragment.loadServerGroups(((GameInfoActivity)activity).gameId, typeCode);
    }

    @Override
    public final void onServerSelectionChanged(String serverId, String serverName) {
        currentMode = modeNone;
        conditions.clear();
        // "-1" clears the server restriction; the subtype and price conditions are then re-added.
        if(!"-1".equals(serverId)) {
            serverCondition = new ProductListCondition("server_id", "", String.valueOf(serverId));
            conditions.add(serverCondition);
        } else {
            serverCondition = null;
        }
        if (subtypeCondition != null) {
            conditions.add(subtypeCondition);
        }
        if (priceCondition != null) {
            conditions.add(priceCondition);
        }
        serverTextView.setText(serverName);
        serverArrowView.setImageResource(R.drawable.below_btn);
        serverLayout.startAnimation(hideAnim2);

        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshGrid.setRefreshing();
        pageNo = 1;
        if (!canRequest) reloadPending = true;
        requestGoods();
    }

    @Override
    public final void onPriceSelected(String priceName, String priceCode) {
        currentMode = modeNone;
        conditions.clear();
        // Codes "30" and "300" get an empty operator; any other code except "-1" gets "BETWEEN".
        // The code itself is passed unchanged as the value, so code "100" gives ("price",
        // "BETWEEN", "100").
        if(!"-1".equals(priceCode)) {
            priceCondition = new ProductListCondition("price", "30".equals(priceCode) ? "" : "300".equals(priceCode)? ""
            		: "BETWEEN", priceCode);
            conditions.add(priceCondition);
        } else {
            priceCondition = null;
        }
        if (serverCondition != null) {
            conditions.add(serverCondition);
        }
        if (subtypeCondition != null) {
            conditions.add(subtypeCondition);
        }

        priceTextView.setText(priceName);
        priceArrowView.setImageResource(R.drawable.below_btn);
        priceLayout.startAnimation(hideAnim2);

        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshGrid.setRefreshing();
        pageNo = 1;
        if (!canRequest) reloadPending = true;
        requestGoods();
    }

    @Override
    public final void onFilterConfirmed(List<ProductListFilter> f) {
        currentMode = modeNone;
        conditions.clear();
        if (subtypeCondition != null) {
            conditions.add(subtypeCondition);
        }
        if (serverCondition != null) {
            conditions.add(serverCondition);
        }
        if (priceCondition != null) {
            conditions.add(priceCondition);
        }

        filterArrowView.setImageResource(R.drawable.below_btn);
        filterLayout.startAnimation(hideAnim2);
        
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshGrid.setRefreshing();
        pageNo = 1;
        if (!canRequest) reloadPending = true;
        filters = f;
    }

    @Override
    public final void onSpaceClicked() {
    	currentMode = modeNone;
        if (channelLayout.getVisibility() == View.VISIBLE) {
            channelArrowView.setImageResource(R.drawable.below_btn);
            channelLayout.startAnimation(hideAnim2);
        }
        if (serverLayout.getVisibility() == View.VISIBLE) {
            serverArrowView.setImageResource(R.drawable.below_btn);
            serverLayout.startAnimation(hideAnim2);
        }
        if (priceLayout.getVisibility() == View.VISIBLE) {
            priceArrowView.setImageResource(R.drawable.below_btn);
            priceLayout.startAnimation(hideAnim2);
        }
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterArrowView.setImageResource(R.drawable.below_btn);
            filterLayout.startAnimation(hideAnim2);
        }
    }

    @Override
    public final void intercept() {
        // On back press, open panels are closed first; the activity finishes only when none is
        // visible. The null checks cover a back press before lazy init has run.
        if ((channelLayout != null && channelLayout.getVisibility() == View.VISIBLE)
                || (serverLayout != null && serverLayout.getVisibility() == View.VISIBLE)
                || (priceLayout != null && priceLayout.getVisibility() == View.VISIBLE)
                || (filterLayout != null && filterLayout.getVisibility() == View.VISIBLE)) {
            onSpaceClicked();
        } else {
            ((GameInfoActivity) activity).finishWithAnimation();
        }
    }
    
    /**
     * Builds every list request with id 0 from the current pageNo, pageSize, conditions, orders
     * and filters. It reads packageName and gameId from the activity, so the host must be a
     * GameInfoActivity.
     */
    final void requestGoods() {
        if (!canRequest)
            return;
        // Cleared before enqueueing so that any further call before a response is dropped.
        // onSuccess, onError and onCancelled set it back to true.
        canRequest = false;
        ProductListRequestParam param = new ProductListRequestParam();
        param.setPackage_code(((GameInfoActivity)activity).packageName);
        param.setGame_id(((GameInfoActivity)activity).gameId);
        param.setProduct_type_id("3");
        param.setStart_no(pageNo);
        param.setPage_size(pageSize);
        param.setSel_where(conditions);
        param.setSel_order(orders);
        param.setSel_filter(filters);
        httpService.enqueue(0, "product.get_product_list", param, ProductListModel.class);
    }
    
    @Override
    public final void onCancelled(int requestId) {
        // Hides the progress bar, ends the refresh spinner and allows the next request.
        progressBar.setVisibility(View.GONE);
        refreshGrid.onRefreshComplete();
        canRequest = true;
    }

    @Override
    public final void onSuccess(int requestId, Object obj) throws Exception {
        progressBar.setVisibility(View.GONE);
        refreshGrid.onRefreshComplete();
        switch (requestId) {
        case 0:
            // Reset before checking reloadPending so the re-request below is not blocked.
            canRequest = true;
            if (reloadPending) {
                reloadPending = false;
                // Skips obj, which answers the earlier query. The new request uses the pageNo of 1
                // set by the handler that raised reloadPending.
                requestGoods();
                break;
            }
            ProductListModel productListModel = (ProductListModel) obj;
            if(productListModel != null) {
                newGoods = productListModel.getGoods_list();
                // A null list counts as an empty page, so the size check below turns off loading
                // from the end.
                if (newGoods == null) {
                    newGoods = new ArrayList<ProductInfoModel>();
                }
                // A first page replaces the list and refreshes the cache entry read at startup.
                if(pageNo == 1) {
                    goods.clear();
                    FendedexApplication.mCache.put("getProductList" +
                        ((GameInfoActivity) activity).gameId + "3", productListModel);
                }

                goods.addAll(newGoods);
                subtypeName = productListModel.getProduct_subtype_name();
                // Incremented after appending. A full first page of 20 leaves pageNo at 2 with
                // mode BOTH, so pulling from the end loads page 2; a page of 13 switches back to
                // pull-from-start only.
                pageNo++;
                if(newGoods.size() < pageSize) {
                    refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // The label changes only when the server returns a non-empty subtype name.
                if (!TextUtils.isEmpty(subtypeName) && (!"".equals(subtypeName) || allChannels)) {
                    channelTextView.setText(subtypeName);
                }

                // The no-data view becomes the grid's empty view only when no products are listed
                // at all.
                if(goods.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    refreshGrid.setEmptyView((View) null);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    refreshGrid.setEmptyView(noDataView);
                }
                adapter.notifyDataSetChanged();
                // pageNo above 2 means a second or later page was just appended; the grid scrolls
                // 150 px over 2000 ms to bring the new rows into view.
                if (pageNo > 2)
                	gridView.smoothScrollBy(150, 2000);
                canRequest = true;
            }
            break;
		default:
			break;
        }
    }

    @Override
    public final void onError(int requestId, Exception e) {
        // Keeps the items already shown and leaves pageNo unchanged, so the next load asks for the
        // same page again.
        progressBar.setVisibility(View.GONE);
        refreshGrid.onRefreshComplete();
        switch (requestId) {
        case 0:
            // The no-data view is shown only when nothing is listed, so a failed later page leaves
            // earlier pages visible.
            if(goods.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
                refreshGrid.setEmptyView(noDataView);
            }
            canRequest = true;
            break;
		default:
			break;
        }
    }

	@Override
	public final String getTitle() {
		// Returns an empty title for this page.
		return "";
	}

}
