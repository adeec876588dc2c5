/*
 * Shows a floating panel listing one game's account products in a pull-to-refresh grid, with tabs
 * to sort by price, pick a version, pick a server and set filters. Tab clicks only swap which
 * panel is visible. The listener classes in this package edit the shared conditions, orders and
 * filters lists, reset pageNo and call loadProducts. Each request goes through one
 * CachedHttpService tagged with a STATE_* number, and onSuccess, onError or onCancelled switch on
 * that number to fill the matching list and notify its adapter. The canRequest flag keeps a single
 * product-list request in flight.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListFilter;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.floatview.adapter.AreaChildAdapter;
import cn.fendedex.assistant.floatview.adapter.ProductFilterAdapter;
import cn.fendedex.assistant.floatview.adapter.ProductGridAdapter;
import cn.fendedex.assistant.floatview.adapter.ServerGroupAdapter;
import cn.fendedex.assistant.floatview.adapter.SubtypeAdapter;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.area.GameServerChild;
import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroup;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroupListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel;
import cn.fendedex.assistant.http.vo.model.product.ProductFilterModel.ProductFilter;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel.SubtypeInfo;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListBySubtypeParam;
import cn.fendedex.assistant.http.vo.param.area.GameServerGroupListBySubtypeParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;
import cn.fendedex.assistant.util.GameCache;
import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号列表主界面
 */
public final class AccountProductPlate extends FvBasePlate implements View.OnClickListener, AdapterView.OnItemClickListener,TaskListener {

    /**
     * Option lists for the three filter groups. loadFilterOptions fills them from the cached
     * filter model, and ConfirmFilterListener reads them at each adapter's selected position. A
     * list stays null when its key is absent from that model.
     */
    List<ProductFilterModel.ProductFilter.Item> accountBindItems;
    List<ProductFilterModel.ProductFilter.Item> tradeCountItems;
    List<ProductFilterModel.ProductFilter.Item> onlineTimeItems;
    /**
     * Rows of the most recent product-list page, compared with pageSize in onSuccess to decide
     * whether pull-up loading stays on.
     */
    private List<ProductInfoModel> latestGoods;

    /**
     * Filters sent with each product request; it stays null until the first confirm in
     * ConfirmFilterListener, which then clears and refills it.
     */
    List<ProductListFilter> filters;
    /**
     * Tab 排序
     */
    private final int TAB_SORT = 0;
    /**
     * Tab 版本
     */
    private final int TAB_VERSION = 1;
    /**
     * Tab 服区
     */
    private final int TAB_AREA = 2;
    /**
     * Tab 筛选
     */
    private final int TAB_FILTER = 3;
    /**
     * 加载排序列表
     */
    private final int STATE_SORT = 0;
    /**
     * 加载版本列表
     */
    private final int STATE_VERSION = 1;
    /**
     * 加载区域列表
     */
    private final int STATE_AREA = 2;
    /**
     * 筛选状态
     */
    private final int STATE_FILTER = 3;

    /**
     * 当前选择的Tab(0-排序，1-版本，2-服区，3-筛选)
     */
    private int currentTab = TAB_SORT;
    /**
     * 排序切换状态 true-下次切换为升序，false-下次切换为降序
     */
    private boolean sortAscending = true;

    /**
     * One-based number of the next page to request. It is set to 1 before a fresh load and
     * increased by one after each successful page, so after the first page it is 2.
     */
    int pageNo = 1;
    /**
     * Rows per page; a reply shorter than this marks the end of the data.
     */
    private int pageSize = 20;

    private boolean pendingFlag = false;

    /**
     * 是否可以请求
     */
    private boolean canRequest = true;

    private String gameName;
    private String packageCode;
    String gameId;
    private String accountType;

    /**
     * 请求的服务
     */
    CachedHttpService httpClient;

    /**
     * 加载进度条
     */
    ProgressBar loadingBar;

    /**
     * 排序按钮
     */
    private LinearLayout sortButton;

    private ImageView sortIcon;

    /**
     * 版本按钮
     */
    private LinearLayout versionButton;

    /**
     * 服区按钮
     */
    private LinearLayout areaButton;

    /**
     * 筛选按钮
     */
    private LinearLayout filterButton;

    /**
     * 我要出售按钮
     */
    private TextView sellButton;

    private LayoutInflater inflater;

    /**
     * Backing list of goodsAdapter; it is cleared and refilled in place, so the adapter keeps the
     * same list object.
     */
    private List<ProductInfoModel> goods;

    /**
     * Sort orders sent with each request; the sort tab clears it and adds one price order on every
     * toggle.
     */
    private List<ProductListOrder> orders;

    /**
     * Where-conditions sent with each request; version and server clicks each clear it and add at
     * most one condition.
     */
    List<ProductListCondition> conditions;

    PullToRefreshGridView goodsRefresh;

    GridViewWithHeaderAndFooter goodsList;

    /**
     * 没有更多的页面
     */
    View noMoreView;

    /**
     * Set as the grid's empty view only when a product request leaves the list empty.
     */
    private View noDataView;

    private ProductGridAdapter goodsAdapter;

    TextView versionText;
    /**
     * Version choices for channelGrid. Position 0 always holds an entry with id "-1", which
     * SubtypeClickListener treats as no version filter.
     */
    List<SubtypeInfo> subtypes;

    GridView channelGrid;

    private SubtypeAdapter subtypeAdapter;

    LinearLayout serverAreaLayout;
    TextView serverText;
    /**
     * Server groups for groupListView, replaced in the STATE_AREA branch of onSuccess.
     */
    ArrayList<GameServerGroup> groups;
    private ListView groupListView;

    ServerGroupAdapter groupAdapter;
    /**
     * Servers of the selected group, refilled in the STATE_FILTER branch of onSuccess.
     */
    ArrayList<GameServerChild> children;
    private GridView childGrid;

    private AreaChildAdapter childAdapter;

    LinearLayout filterLayout;

    private GridView bindGrid;

    private GridView tradeGrid;

    private GridView timeGrid;

    ProductFilterAdapter bindAdapter;
    ProductFilterAdapter tradeAdapter;
    ProductFilterAdapter timeAdapter;

    private Button okButton;

    private Button resetButton;
    /**
     * Id of the chosen version. It is null until a version item is clicked, and the server tab
     * refuses to open while it is empty.
     */
    String subtypeId;

    // 主界面
    public AccountProductPlate(Context context, final String packageCode,
                               final String gameId, final String accountType, final String gameName) {
        super(context);

        setContentLayout(R.layout.fv_plate_zh);

        this.gameName = gameName;
        this.packageCode = packageCode;
        this.gameId = gameId;
        this.accountType = accountType;

        // 创建请求
        httpClient = new CachedHttpService(this);

        // 加载进度条
        loadingBar = (ProgressBar) findViewById(R.id.loading_progress_bar);

        // 排序按钮
        sortButton = (LinearLayout) findViewById(R.id.sort_layout_button);
        sortButton.setOnClickListener(this);

        sortIcon = (ImageView) findViewById(R.id.sort_icon_view);
        // 版本按钮
        versionButton = (LinearLayout) findViewById(R.id.version_layout_button);
        versionButton.setOnClickListener(this);

        // 服区按钮
        areaButton = (LinearLayout) findViewById(R.id.server_area_layout_button);
        areaButton.setOnClickListener(this);

        // 筛选按钮
        filterButton = (LinearLayout) findViewById(R.id.filter_layout_button);
        filterButton.setOnClickListener(this);

        // 我要出售按钮
        sellButton = (TextView) findViewById(R.id.to_sell_button);
        sellButton.setOnClickListener(this);

        // 列表数据
        inflater = LayoutInflater.from(context);
        goods = new ArrayList<ProductInfoModel>();
        orders = new ArrayList<ProductListOrder>();
        conditions = new ArrayList<ProductListCondition>();
        goodsRefresh = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        goodsList = goodsRefresh.getRefreshableView();

        // Scrolling stays allowed while a refresh runs. The mode starts as pull-down only, and
        // onSuccess turns on pull-up once a full page arrives.
        goodsRefresh.setScrollingWhileRefreshingEnabled(true);
        goodsRefresh.setMode(Mode.PULL_FROM_START);

        // The footer starts hidden and is added to the grid. PullStateListener shows it when the
        // grid is in pull-down-only mode and has rows.
        noMoreView = inflater.inflate(R.layout.no_more_data_layout, null);
        noMoreView.setVisibility(View.GONE);
        goodsList.addFooterView(noMoreView);

        goodsRefresh.setOnLastItemVisibleListener(new PullStateListener(this));

        // RefreshLoadListener calls back into loadProducts for pull-down (page 1) and pull-up
        // (next page).
        goodsRefresh.setOnRefreshListener(new RefreshLoadListener(this));

        // 没有数据时显示
        noDataView = inflater.inflate(R.layout.include_no_data, null);

        // 商品列表展示
        goodsAdapter = new ProductGridAdapter(
                getContext(), goods);
        goodsList.setAdapter(goodsAdapter);
        goodsList.setOnItemClickListener(this);

        // 版本数据
        versionText = (TextView) findViewById(R.id.version_text_view);
        // Seeding the "-1" entry lets the version grid offer a no-version choice before any
        // subtype reply arrives.
        subtypes = new ArrayList<SubtypeInfo>();
        SubtypeInfo info = new SubtypeInfo();
        info.setId("-1");
        info.setName("");
        subtypes.add(info);

        channelGrid = (GridView) findViewById(R.id.channel_gridview);
        subtypeAdapter = new SubtypeAdapter(
                getContext(), subtypes);
        channelGrid.setAdapter(subtypeAdapter);
        channelGrid.setOnItemClickListener(new SubtypeClickListener(this));

        serverAreaLayout = (LinearLayout) findViewById(R.id.server_area_layout);
        // 服区数据
        serverText = (TextView) findViewById(R.id.server_text_view);
        groups = new ArrayList<GameServerGroup>();
        groupListView = (ListView) findViewById(R.id.group_listview);
        groupAdapter = new ServerGroupAdapter(
                getContext(), groups);
        groupListView.setAdapter(groupAdapter);
        groupListView.setSelection(0);
        groupListView.setOnItemClickListener(new ServerGroupClickListener(this));

        children = new ArrayList<GameServerChild>();
        childGrid = (GridView) findViewById(R.id.child_gridview);
        childAdapter = new AreaChildAdapter(
                getContext(), children);
        childGrid.setAdapter(childAdapter);
        childGrid.setSelection(0);
        childGrid.setOnItemClickListener(new ServerClickListener(this));
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        // Must run before the three filter adapters are built below, since they take the option
        // lists it fills.
        loadFilterOptions();
        bindGrid = (GridView) filterLayout.findViewById(R.id.bind_list);
        tradeGrid = (GridView) filterLayout
                .findViewById(R.id.transaction_count_list);
        timeGrid = (GridView) filterLayout.findViewById(R.id.time_list);
        bindAdapter = new ProductFilterAdapter(
                context, accountBindItems);
        tradeAdapter = new ProductFilterAdapter(
                context, tradeCountItems);
        timeAdapter = new ProductFilterAdapter(
                context, onlineTimeItems);
        bindGrid.setAdapter(bindAdapter);
        tradeGrid.setAdapter(tradeAdapter);
        timeGrid.setAdapter(timeAdapter);
        okButton = (Button) filterLayout.findViewById(R.id.ok);
        resetButton = (Button) filterLayout.findViewById(R.id.reset);
        resetButton.setOnClickListener(new ResetFilterListener(this));
        okButton.setOnClickListener(new ConfirmFilterListener(this));
        // 检查本地缓存
        ProductListModel model = (ProductListModel) FendedexApplication.mCache.get("getProductList" + gameId+ "3");
        // A cached first page is read here. onSuccess stores it under the same key, and it fills
        // the grid at once before the network reply.
        if (model != null) {
            List<ProductInfoModel> goods_list = model.getGoods_list();
            if (goods_list != null) {
                goods.clear();
                goods.addAll(goods_list);
                goodsAdapter.notifyDataSetChanged();
            }
        }
        GlobalVars.fvMain.setTitle("");
        // 进入页面刷新列表
        goodsRefresh.setRefreshing();
        // The refresh indicator is shown first; onSuccess, onError and onCancelled each end it
        // with onRefreshComplete.
        loadProducts();
    }

    /**
     * Picks the three filter option lists out of the cached filter model by key. Other keys are
     * ignored, and with no cached model all three stay null.
     */
    private void loadFilterOptions() {
        // 加载筛选
        ProductFilterModel filterModel = GameCache.loadProductFilter();
        if (filterModel != null) {
            List<ProductFilter> filterList = filterModel.getFilter_list();
            for (int i = 0; i < filterList.size(); i++) {
                String key = filterList.get(i).getKey();
                if ("account_bind_info".equals(key)) {
                    accountBindItems = filterList.get(i).getItem_list();
                } else if ("trade_count".equals(key)) {
                    tradeCountItems = filterList.get(i).getItem_list();
                } else if ("seller_online_time".equals(key)) {
                    onlineTimeItems = filterList.get(i).getItem_list();
                }
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position,
                                  long id) {
        // Positions at or past the data count, such as the footer row, open nothing.
        if (position < goods.size()) {
            showAlert(new FvAlertProductDeatil(getContext(), goods
                    .get(position)));
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_layout_button:
                // A first click on the sort tab only shows the product grid. A click while it is
                // already current toggles the price order and reloads page 1.
                if (currentTab != STATE_SORT) {
                    // 设置为排序状态
                    currentTab = STATE_SORT;
                    goodsRefresh.setVisibility(View.VISIBLE);
                    channelGrid.setVisibility(View.GONE);
                    serverAreaLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                } else {
                    // Pull-up is turned off until the new first page shows whether more rows
                    // exist.
                    goodsRefresh.setMode(Mode.PULL_FROM_START);
                    goodsRefresh.setRefreshing();
                    orders.clear();
                    // 选中中排序按钮，切换排序
                    if (sortAscending) {
                        sortAscending = false;
                        ProductListOrder order = new ProductListOrder("price",
                                "");
                        orders.add(order);
                        sortIcon.setImageResource(R.drawable.indicator_up_icon);
                    } else {
                        sortAscending = true;
                        ProductListOrder order = new ProductListOrder("price",
                                "DESC");
                        orders.add(order);
                        sortIcon.setImageResource(R.drawable.indicator_down_icon);
                    }
                    // Reset to page 1 so the reply replaces the list instead of appending to it.
                    pageNo = 1;
                    loadProducts();
                }
                break;
            case R.id.version_layout_button:
                // 不是版本选择按钮状态
                if (currentTab != STATE_VERSION) {
                    // 设置为版本选择按钮状态
                    currentTab = STATE_VERSION;
                    goodsRefresh.setVisibility(View.GONE);
                    channelGrid.setVisibility(View.VISIBLE);
                    serverAreaLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    ProductSubtypeRequestParam oParams = new ProductSubtypeRequestParam();
                    oParams.setPackage_code(packageCode);
                    oParams.setGame_id("");
                    oParams.setType("3");
                    // Re-requested on every entry into this tab; the STATE_VERSION reply rebuilds
                    // subtypes.
                    httpClient.enqueue(STATE_VERSION,
                            "product.get_product_subtype", oParams,
                            ProductSubtypeModel.class);
                }
                break;
            case R.id.server_area_layout_button:
                // 未选择版本，不可选择区服
                if (TextUtils.isEmpty(subtypeId)) {
                    AppHelper.showToast("");
                    break;
                }
                if (currentTab != STATE_AREA) {
                    // 设置为区服选择按钮状态
                    currentTab = STATE_AREA;
                    goodsRefresh.setVisibility(View.GONE);
                    channelGrid.setVisibility(View.GONE);
                    serverAreaLayout.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    // Loads groups for the current subtypeId. The STATE_AREA reply then chains a
                    // server request for the first group.
                    loadServerGroups();
                }
                break;
            case R.id.filter_layout_button:
                // Only swaps panels; no request is made until the confirm button in the filter
                // panel is pressed.
                if (currentTab != STATE_FILTER) {
                    // 设置为筛选按钮状态
                    currentTab = STATE_FILTER;
                    goodsRefresh.setVisibility(View.GONE);
                    channelGrid.setVisibility(View.GONE);
                    serverAreaLayout.setVisibility(View.GONE);
                    filterLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.to_sell_button:
                // The publish view opens only while the login token is valid; otherwise the click
                // does nothing.
                if (AppHelper.isTokenValid()) {
                    showAlert(new GoodsPublishStepOneView(
                            getContext(), packageCode, gameId,getWidth(), gameName, accountType));
                }
                break;
        }
    }

    /**
     * Requests the server groups of gameId for the current subtypeId under seq STATE_AREA. It is
     * called from the area tab and after each version pick.
     */
    void loadServerGroups() {
        GameServerGroupListBySubtypeParam groupParams = new GameServerGroupListBySubtypeParam();
        groupParams.setGame_id(gameId);
        groupParams.setProduct_subtype_id(subtypeId);
        httpClient.enqueue(STATE_AREA,
                "game.get_game_server_group_list_by_subtype", groupParams,
                GameServerGroupListModel.class);

    }

    /**
     * Sends one product-list request for pageNo with the current conditions, orders and filters. A
     * call made while another is in flight returns at once and is dropped.
     */
    void loadProducts() {
        if (!canRequest)
            return;
        canRequest = false;
        // Marks the sort tab current without changing visibility, so callers must make the grid
        // visible themselves, and the next sort-tab click toggles the order. The sort button stays
        // disabled until a reply arrives.
        currentTab = STATE_SORT;
        sortButton.setEnabled(false);

        ProductListRequestParam oparams = new ProductListRequestParam();
        oparams.setPackage_code(packageCode);
        oparams.setGame_id(gameId);
        oparams.setProduct_type_id("3");
        oparams.setStart_no(pageNo);
        oparams.setPage_size(pageSize);
        oparams.setSel_where(conditions);
        oparams.setSel_order(orders);
        oparams.setSel_filter(filters);
        httpClient.enqueue(STATE_SORT, "product.get_product_list", oparams,
                ProductListModel.class);
    }

    @Override
    public final void onCancelled(int seq) {
        // 请求取消
        hideLoading();

        loadingBar.setVisibility(View.GONE);
        goodsRefresh.onRefreshComplete();

        switch (seq) {

            // Only a product request holds the canRequest lock, so only its cancel releases it.
            case STATE_SORT:
                canRequest = true;
                break;
            case STATE_VERSION:
            case STATE_AREA:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSuccess(int seq, Object obj) throws Exception {
        hideLoading();

        loadingBar.setVisibility(View.GONE);
        goodsRefresh.onRefreshComplete();
        switch (seq) {
            case STATE_SORT:
                ProductListModel model = (ProductListModel) obj;
                if (model != null) {
                    latestGoods = model.getGoods_list();
                    // Page 1 replaces the list and is cached under the key the constructor reads
                    // when this panel is next built. Later pages append.
                    if (pageNo == 1) {
                        goods.clear();
                        FendedexApplication.mCache.put("getProductList"+gameId+"3", model);
                    }
                    goods.addAll(latestGoods);
                    // pageNo now points at the page to ask for next.
                    pageNo++;
                    // A short page ends paging. With pageSize 20, a 12-row page sets pull-down
                    // only, while a full 20-row page enables pull-up. If the next page then has 0
                    // rows, pull-up is turned off again.
                    if (latestGoods.size() < pageSize)
                        goodsRefresh.setMode(Mode.PULL_FROM_START);
                    else {
                        goodsRefresh.setMode(Mode.BOTH);
                    }

                    // The empty view is set only when the whole list is empty, not when a later
                    // page adds nothing.
                    if (goods.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        goodsRefresh.setEmptyView((View) null);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        goodsRefresh.setEmptyView(noDataView);
                    }

                    goodsAdapter.notifyDataSetChanged();
                    // After page 1 pageNo is 2, so this runs only for appended pages. It nudges
                    // the grid 150 pixels over 2000 ms to reveal the new rows.
                    if (pageNo > 2) {
                        // 加载更多后向下滚动一段距离
                        goodsList.smoothScrollBy(
                                150, 2000);
                    }
                    sortButton.setEnabled(true);
                }
                // Released even when the model is null, so later loads are not blocked.
                canRequest = true;
                break;
            case STATE_VERSION:
                ProductSubtypeModel model1 = (ProductSubtypeModel) obj;
                if (model1 != null) {
                    List<SubtypeInfo> list = model1.getAccount();
                    // An empty or missing reply keeps the current choices. Otherwise the "-1"
                    // entry is put back first, ahead of the reply's items.
                    if (list != null && list.size() > 0) {
                        subtypes.clear();
                        SubtypeInfo info = new SubtypeInfo();
                        info.setId("-1");
                        info.setName("");
                        subtypes.add(info);
                        subtypes.addAll(list);
                    }
                    subtypeAdapter.notifyDataSetChanged();
                }
                break;
            case STATE_AREA:
                GameServerGroupListModel model2 = (GameServerGroupListModel) obj;
                if (model2 != null) {
                    List<GameServerGroup> list = model2.getGroup_list();
                    // With no groups, the old groups stay and no server request is sent.
                    if (list != null && list.size() > 0) {
                        groups.clear();
                        groups.addAll(list);
                        // The first group is marked selected and its servers are requested at once
                        // under seq STATE_FILTER, whose branch below fills children.
                        groupAdapter.setSelectedIndex(0);
                        groupAdapter.notifyDataSetChanged();
                        GameServerChildListBySubtypeParam childParams = new GameServerChildListBySubtypeParam();
                        childParams.setGame_id(gameId);
                        childParams.setProduct_subtype_id(subtypeId);
                        childParams.setServer_group_id(groups.get(0)
                                .getGroup_id());
                        httpClient
                                .enqueue(STATE_FILTER,
                                        "game.get_game_server_list_by_subtype",
                                        childParams,
                                        GameServerChildListModel.class);
                    }
                }
                break;
            case STATE_FILTER:
                // STATE_FILTER carries server-list replies, both from this class and from
                // ServerGroupClickListener. children is cleared first, so an empty reply empties
                // the grid.
                children.clear();
                GameServerChildListModel model3 = (GameServerChildListModel) obj;
                if (model3 != null) {
                    List<GameServerChild> list = model3.getServer_list();
                    if (list != null && list.size() > 0)
                        children.addAll(list);
                }
                childAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onError(int seq, Exception e) {
        hideLoading();

        loadingBar.setVisibility(View.GONE);
        goodsRefresh.onRefreshComplete();
        switch (seq) {
            case STATE_SORT:
                sortButton.setEnabled(true);
                // Rows already shown are kept; the no-data view appears only if nothing was
                // loaded.
                if (goods.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    goodsRefresh.setEmptyView(noDataView);
                }
                // Released so a pull or tab click can retry.
                canRequest = true;
                break;
            // Other requests only lose their loading bar, hidden above; their lists keep the old
            // contents.
            case STATE_VERSION:
                break;
            case STATE_AREA:
                break;
            case STATE_FILTER:
                break;
            default:
                break;
        }
    }
}
