/*
 * Shows a game's coin listings in a paged pull-to-refresh grid, with a filter bar for subtype and
 * server and toggles for price and ratio sorting. All network work goes through one
 * CachedHttpService, and its answers come back to onSuccess, onError or onCancelled keyed by
 * request code: 0 product list, 1 subtypes, 2 server groups, 3 servers in a group. The listener
 * classes in this package change the shared fields (pageNo, conditions, selectedSubtypeId,
 * panelMode) and then call loadProducts or loadServerGroups. canRequest keeps at most one
 * product-list request outstanding. reloadPending makes a stale response be dropped and the query
 * re-sent.
 */
package cn.fendedex.assistant.floatview.coin;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.floatview.adapter.AreaChildAdapter;
import cn.fendedex.assistant.floatview.adapter.CoinGridAdapter;
import cn.fendedex.assistant.floatview.adapter.ServerGroupAdapter;
import cn.fendedex.assistant.floatview.adapter.SubtypeAdapter;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.area.GameServerChild;
import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroup;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroupListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListBySubtypeParam;
import cn.fendedex.assistant.http.vo.param.area.GameServerGroupListBySubtypeParam;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏币列表
 */
public final class CoinListPlate extends FvBasePlate implements View.OnClickListener, AdapterView.OnItemClickListener, TaskListener {

    /**
     * Which overlay currently replaces the grid; panelMode takes these values, and the sort
     * buttons act only while it is panelNone.
     */
    private final int panelNone = 0;
    private final int panelSubtype = 1;
    private final int panelServer = 2;
    private final int panelExtra = 3;

    private final int sortNone = 0;
    private final int sortRatioOne = 1;
    private final int sortRatioTwo = 2;
    private final int sortPriceTwo = 3;
    int panelMode = panelNone;

    /**
     * Each sort button keeps its own direction flag, and the next tap flips it, sending DESC when
     * it turns true. Ratio starts true to match the initial ratio DESC order.
     */
    private boolean priceSortDescending = true;
    private boolean ratioSortDescending = true;
    private LinearLayout sortButtonLayout;//价格排序 按钮布局
    private ImageView sortIcon;//价格排序图标
    private LinearLayout typeButtonLayout;//游戏币类型按钮布局
    private LinearLayout ratioButtonLayout;//游戏币比例排序
    private ImageView ratioIcon;//游戏币比例排序图标
    private LinearLayout serverButtonLayout;//游戏币区服按钮布局
    String gameId;
    private String packageCode;//渠道
    private String pageTag;
    private LayoutInflater inflater;//游戏币布局填充器

    /**
     * 1-based page for the next product request; reset to 1 for any new query and advanced by one
     * after each successful page.
     */
    int pageNo = 1;
    private int pageSize = 20;
    /**
     * Set once by RefreshStartListener so the end-of-list toast shows only one time.
     */
    boolean noMoreData = false;//是否不在加载数据
    /**
     * False while a product-list request is outstanding, and loadProducts does nothing then; the
     * code 0 branches of onSuccess, onError and onCancelled set it back to true.
     */
    boolean canRequest = true;//是否可以请求数据
    /**
     * Marks that the query changed while a request was in flight, so that request's result is
     * thrown away and loadProducts is re-sent with the new state.
     */
    boolean reloadPending = false;

    /**
     * Backing list of the product grid adapter; pages are appended here, and the position in
     * onItemClick indexes it.
     */
    private List<ProductInfoModel> products;//返回数据列表
    /**
     * Sort orders sent with every product request; the sort buttons clear it and add one entry, so
     * it holds exactly one order.
     */
    private List<ProductListOrder> orders;//排序列表
    /**
     * Filters sent with every product request; the subtype and server listeners clear it first, so
     * it holds at most one condition.
     */
    List<ProductListCondition> conditions;//查询条件列表

    PullToRefreshGridView refreshGrid;//下拉刷新容器
    GridView productGridView;//游戏币显示列表
    private View emptyView;//无游戏币信息
    /**
     * Items of the most recent page only, used to decide whether pull-up paging stays on.
     */
    private List<ProductInfoModel> goodsList;
    private CoinGridAdapter productAdapter;//游戏币列表填充器

    TextView typeTextView;//游戏币子类
    /**
     * Always starts with a sentinel entry whose id is "-1", which SubtypeClickListener treats as
     * clearing the subtype filter.
     */
    List<ProductSubtypeModel.SubtypeInfo> subtypes;//游戏币子类列表
    GridView typeGridView;//游戏币子类布局
    private SubtypeAdapter subtypeAdapter;//游戏币子类填充器
    /**
     * Set by SubtypeClickListener, including the sentinel id "-1"; the server button refuses to
     * open while it is empty, and server lookups send it.
     */
    String selectedSubtypeId;

    LinearLayout serverLayout;
    TextView serverTextView;//选择游戏服
    /**
     * Backing lists for the group list and child grid adapters; they are changed in place and the
     * adapters notified.
     */
    ArrayList<GameServerGroup> serverGroups;//游戏服组
    private ListView serverGroupListView;//游戏服组布局
    ServerGroupAdapter serverGroupAdapter;//游戏服组填充器
    ArrayList<GameServerChild> serverChildren;//子服信息
    private GridView serverChildGridView;//显示游戏子服信息布局
    private AreaChildAdapter serverChildAdapter;//游戏子服填充器
    /**
     * Single request channel; answers return to this plate's TaskListener methods with the request
     * code passed to enqueue.
     */
    CachedHttpService requestManager;
    ProgressBar loadingBar;

    /**
     * 初始化游戏币列表
     *
     * @param packageCode 渠道
     */
    public CoinListPlate(Context context, String packageCode, String gameId, String pageTag) {
        super(context);
        setContentLayout(R.layout.fv_plate_youxibi);
        this.packageCode = packageCode;
        this.gameId = gameId;
        this.pageTag = pageTag;
        // Created before the views are wired because the constructor ends by sending the first
        // product request.
        requestManager = new CachedHttpService(this);
        // 加载游戏币列表状态
        this.loadingBar = ((ProgressBar) findViewById(R.id.coin_loading_progress_bar));
        // 价格排序按钮布局
        this.sortButtonLayout = ((LinearLayout) findViewById(R.id.coin_sort_layout_button));
        this.sortButtonLayout.setOnClickListener(this);
        // 价格排序图标
        this.sortIcon = ((ImageView) findViewById(R.id.coin_sort_icon_view));
        // 点击选择游戏币子类按钮布局
        this.typeButtonLayout = ((LinearLayout) findViewById(R.id.type_layout_button));
        this.typeButtonLayout.setOnClickListener(this);
        // 游戏服按钮
        this.serverButtonLayout = ((LinearLayout) findViewById(R.id.coin_server_layout_button));
        this.serverButtonLayout.setOnClickListener(this);
        // 游戏币比例排序布局
        this.ratioButtonLayout = ((LinearLayout) findViewById(R.id.ratio_layout_button));
        this.ratioButtonLayout.setOnClickListener(this);
        // 游戏币比例排序图标
        this.ratioIcon = ((ImageView) findViewById(R.id.ratio_icon_view));
        this.inflater = LayoutInflater.from(context);
        this.products = new ArrayList<>();
        this.orders = new ArrayList<>();
        // 设置游戏币排序
        this.orders.add(new ProductListOrder("ratio", "DESC"));
        // 不显示价钱排序图标
        this.sortIcon.setVisibility(View.INVISIBLE);
        // 显示比例排序图标
        this.ratioIcon.setImageResource(R.drawable.indicator_down_icon);
        this.ratioIcon.setVisibility(View.VISIBLE);
        this.conditions = new ArrayList<>();
        // 下拉刷新容器
        this.refreshGrid = ((PullToRefreshGridView) findViewById(R.id.coin_pull_refresh_grid));
        // 游戏币列表
        this.productGridView = ((GridView) this.refreshGrid.getRefreshableView());
        this.refreshGrid.setScrollingWhileRefreshingEnabled(true);
        // 设置下拉刷新模式
        this.refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 下拉刷新事件监听
        this.refreshGrid.setOnLastItemVisibleListener(new RefreshStartListener(this));
        this.refreshGrid.setOnRefreshListener(new RefreshListener(this));
        // 加载游戏币列表为空视图
        this.emptyView = this.inflater.inflate(R.layout.include_no_data, null);
        // 设置游戏币列表填充器
        this.productAdapter = new CoinGridAdapter(getContext(), this.products);
        this.productGridView.setAdapter(this.productAdapter);
        // 设置游戏币子布局点击事件监听
        this.productGridView.setOnItemClickListener(this);

        this.typeTextView = ((TextView) findViewById(R.id.type_text_view));
        this.subtypes = new ArrayList<>();
        // Sentinel entry with id "-1", kept first in the list; choosing it removes the subtype
        // filter.
        ProductSubtypeModel.SubtypeInfo info = new ProductSubtypeModel.SubtypeInfo();
        info.setId("-1");
        info.setName("");
        this.subtypes.add(info);
        this.typeGridView = ((GridView) findViewById(R.id.coin_type_gridview));
		/* 设置游戏币子类填充器 */
        this.subtypeAdapter = new SubtypeAdapter(getContext(), this.subtypes);
        this.typeGridView.setAdapter(this.subtypeAdapter);
		/* 子类点击事件监听 */
        this.typeGridView.setOnItemClickListener(new SubtypeClickListener(this));
        this.serverLayout = ((LinearLayout) findViewById(R.id.coin_server_layout));
        this.serverTextView = ((TextView) findViewById(R.id.coin_server_text_view));
        this.serverGroups = new ArrayList<>();
        this.serverGroupListView = ((ListView) findViewById(R.id.server_group_listview));
        // 设置游戏服组填充器
        this.serverGroupAdapter = new ServerGroupAdapter(getContext(), this.serverGroups);
        this.serverGroupListView.setAdapter(this.serverGroupAdapter);
        this.serverGroupListView.setSelection(0);
        this.serverGroupListView.setOnItemClickListener(new ServerGroupClickListener(this));
        this.serverChildren = new ArrayList<>();
        this.serverChildGridView = ((GridView) findViewById(R.id.server_child_gridview));
        // 设置游戏子服填充器
        this.serverChildAdapter = new AreaChildAdapter(getContext(), this.serverChildren);
        this.serverChildGridView.setAdapter(this.serverChildAdapter);
        this.serverChildGridView.setSelection(0);
        this.serverChildGridView.setOnItemClickListener(new ServerChildClickListener(this));

        // 加载是缓存的列表
        ProductListModel cacheModel = (ProductListModel) FendedexApplication.mCache.get("getProductList" + gameId + "3");
        if (cacheModel != null) {
            List<ProductInfoModel> products = cacheModel.getGoods_list();
            if (products != null) {
                this.products.clear();
                this.products.addAll(products);
                this.productAdapter.notifyDataSetChanged();
            }
        }

        // The loading indicator, refresh header and request all start here, and every response
        // callback hides the indicators again.
        GlobalVars.fvMain.showLoading("");
        // 刷新游戏币列表
        this.refreshGrid.setRefreshing();
        // pageNo is 1 and canRequest is true at this point, so this sends request code 0.
        loadProducts();
    }

    /**
     * 跳转到游戏币详情页
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight onto products, the list behind the grid adapter; the alert is
        // given only the product id.
        ProductDetailAlert plate = new ProductDetailAlert(getContext(), this.products.get(position).product_id);
        showAlert(plate);
    }

    /**
     * 菜单栏点击事件监听
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.type_layout_button:
                // Tapping again while the subtype panel is open does nothing; otherwise the grid
                // is hidden and subtypes are fetched as request code 1.
                if (this.panelMode != panelSubtype) {
                    this.panelMode = panelSubtype;
                    this.refreshGrid.setVisibility(View.GONE);
                    this.typeGridView.setVisibility(View.VISIBLE);
                    this.serverLayout.setVisibility(View.GONE);
                    this.loadingBar.setVisibility(View.VISIBLE);
                    ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
                    param.setPackage_code(packageCode);
                    param.setGame_id(gameId);
                    param.setType("1");// 1 游戏币
                    requestManager.enqueue(1, "product.get_product_subtype", param, ProductSubtypeModel.class);
                }
                break;
            case R.id.coin_server_layout_button:
                // A subtype must have been picked first, since server groups are looked up by
                // subtype; the "-1" sentinel counts as picked.
                if (TextUtils.isEmpty(this.selectedSubtypeId)) {
                    AppHelper.showToast("");
                    return;
                }
                // Opening the panel fetches groups as code 2, and that success chains a fetch of
                // the first group's servers as code 3.
                if (this.panelMode != panelServer) {
                    this.panelMode = panelServer;
                    this.refreshGrid.setVisibility(View.GONE);
                    this.typeGridView.setVisibility(View.GONE);
                    this.serverLayout.setVisibility(View.VISIBLE);
                    loadServerGroups();
                    return;
                }
                break;
            case R.id.ratio_layout_button:
                // Sorting is ignored while the subtype or server panel is open. The order list is
                // cleared so only this sort is sent, and paging restarts at page 1.
                if (this.panelMode == panelNone) {
                    this.refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    this.refreshGrid.setRefreshing();
                    this.orders.clear();
                    this.sortIcon.setVisibility(View.INVISIBLE);
                    this.ratioIcon.setVisibility(View.VISIBLE);
                    // Flips the direction: while the flag is true, the tap sends the non-DESC
                    // order and shows the up icon; the next tap sends DESC again.
                    if (this.ratioSortDescending) {
                        this.ratioSortDescending = false;
                        ProductListOrder order = new ProductListOrder("ratio", "");
                        this.orders.add(order);
                        this.ratioIcon.setImageResource(R.drawable.indicator_up_icon);
                    } else {
                        this.ratioSortDescending = true;
                        ProductListOrder order = new ProductListOrder("ratio", "DESC");
                        this.orders.add(order);
                        this.ratioIcon.setImageResource(R.drawable.indicator_down_icon);
                    }
                    this.pageNo = 1;
                    // If a request is already out, loadProducts below returns at once; the pending
                    // flag makes onSuccess drop that result and resend with this order.
                    if (!canRequest) reloadPending = true;
                    loadProducts();
                }
                break;
            case R.id.coin_sort_layout_button:
                // Works like the ratio toggle but on price, with its own direction flag; switching
                // between the two hides the other icon.
                if (this.panelMode == panelNone) {
                    this.refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    this.refreshGrid.setRefreshing();
                    this.orders.clear();
                    this.ratioIcon.setVisibility(View.INVISIBLE);
                    this.sortIcon.setVisibility(View.VISIBLE);
                    if (this.priceSortDescending) {
                        this.priceSortDescending = false;
                        ProductListOrder order = new ProductListOrder("price", "");
                        this.orders.add(order);
                        this.sortIcon.setImageResource(R.drawable.indicator_up_icon);
                    } else {
                        this.priceSortDescending = true;
                        ProductListOrder order = new ProductListOrder("price", "DESC");
                        this.orders.add(order);
                        this.sortIcon.setImageResource(R.drawable.indicator_down_icon);
                    }
                    this.pageNo = 1;
                    if (!canRequest) reloadPending = true;
                    loadProducts();
                }
                break;
        }
    }

    /**
     * Requests the server groups for the selected subtype as code 2; onSuccess fills the group
     * list and then fetches the first group's servers.
     */
    final void loadServerGroups() {
        GameServerGroupListBySubtypeParam param = new GameServerGroupListBySubtypeParam();
        param.setGame_id(this.gameId);
        param.setProduct_subtype_id(selectedSubtypeId);
        requestManager.enqueue(2, "game.get_game_server_group_list_by_subtype", param, GameServerGroupListModel.class);
    }

    /**
     * Sends one page of the product list as code 0 using the current pageNo, conditions and
     * orders, or does nothing if a request is outstanding.
     */
    final void loadProducts() {
        if (canRequest) {
            canRequest = false;
            // Sending a query resets the panel state so the sort buttons work again; the price
            // button stays disabled until a success with a body, or an error.
            panelMode = panelNone;
            this.sortButtonLayout.setEnabled(false);
            ProductListRequestParam param = new ProductListRequestParam();
            param.setPackage_code(this.packageCode);
            param.setGame_id(this.gameId);
            param.setProduct_type_id("1");
            param.setStart_no(this.pageNo);
            param.setPage_size(this.pageSize);
            param.setSel_where(this.conditions);
            param.setSel_order(this.orders);
            // 刷新游戏币列表
            this.requestManager.enqueue(0, "product.get_product_list", param, ProductListModel.class);
        }
    }

    @Override
    public final void onCancelled(int requestCode) {
        // Cancellation clears the busy flag only for the product request; for other codes it just
        // stops the progress indicators.
        hideLoading();
        this.loadingBar.setVisibility(android.view.View.GONE);
        this.refreshGrid.onRefreshComplete();
        switch (requestCode) {
            case 0:
                this.canRequest = true;
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }

    @Override
    public final void onSuccess(int requestCode, Object response)
            throws Exception {
        hideLoading();
        this.loadingBar.setVisibility(View.GONE);
        this.refreshGrid.onRefreshComplete();
        switch (requestCode) {
            case 0:
                // The query changed while this request was out, so its result no longer fits; it
                // is dropped and the current query sent instead.
                if (reloadPending) {
                    reloadPending = false;
                    this.canRequest = true;
                    loadProducts();
                    break;
                }
                ProductListModel productList = (ProductListModel) response;
                if (productList != null) {
                    this.goodsList = productList.getGoods_list();
                    if (this.goodsList == null) {
                        this.goodsList = new ArrayList<ProductInfoModel>();
                    }
                    // Page 1 replaces the list and is cached under the key the constructor reads;
                    // later pages are appended.
                    if (this.pageNo == 1) {
                        this.products.clear();
                        // 将获取过的数据添加到缓存中
                        FendedexApplication.mCache.put("getProductList" + this.gameId + "3", productList);
                    }
                    this.products.addAll(this.goodsList);
                    this.pageNo += 1;
                    // A page shorter than pageSize is the last one, so pull-up is turned off.
                    // Example: with pageSize 20, a page of 20 sets BOTH modes, and a page of 7
                    // leaves only pull-down.
                    if (this.goodsList.size() < this.pageSize) {
                        /* 上拉加载更多失效 */
                        this.refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        /* 上拉加载更多有效 */
                        this.refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // The empty view is attached only while there are no products, so an empty
                    // result shows the no-data layout.
                    if (products.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        refreshGrid.setEmptyView((View) null);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshGrid.setEmptyView(emptyView);
                    }
                    this.productAdapter.notifyDataSetChanged();
                    // pageNo was already advanced, so a value above 2 means page 2 or later was
                    // appended; the grid then scrolls 100 pixels over 2000 ms to reveal the new
                    // rows.
                    if (this.pageNo > 2) {
                        this.productGridView.smoothScrollBy(100, 2000);
                    }
                    this.sortButtonLayout.setEnabled(true);
                }
                // Cleared even when the body is null, so later queries are not blocked.
                this.canRequest = true;
                break;
            case 1:
                ProductSubtypeModel subtypes = ((ProductSubtypeModel) response);
                if (subtypes != null) {
                    List<ProductSubtypeModel.SubtypeInfo> subtypeList = subtypes
                            .getCoin();
                    // The list is replaced only when the server returns subtypes, and the "-1"
                    // sentinel is put back in front each time.
                    if ((subtypeList != null) && (subtypeList.size() > 0)) {
                        this.subtypes.clear();
                        ProductSubtypeModel.SubtypeInfo info = new ProductSubtypeModel.SubtypeInfo();
                        info.setId("-1");
                        info.setName("");
                        this.subtypes.add(info);
                        this.subtypes.addAll(subtypeList);
                    }
                    this.subtypeAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                GameServerGroupListModel serverGroups = (GameServerGroupListModel) response;
                if (serverGroups != null) {
                    List<GameServerGroup> groupList = serverGroups.getGroup_list();
                    // An empty group list leaves the old groups shown and sends no server request.
                    // Otherwise the first group is selected and its servers are fetched as code 3.
                    if ((groupList != null) && (groupList.size() > 0)) {
                        this.serverGroups.clear();
                        this.serverGroups.addAll(groupList);
                        this.serverGroupAdapter.setSelectedIndex(0);
                        this.serverGroupAdapter.notifyDataSetChanged();
                        GameServerChildListBySubtypeParam param = new GameServerChildListBySubtypeParam();
                        param.setGame_id(this.gameId);
                        param.setProduct_subtype_id(this.selectedSubtypeId);
                        param.setServer_group_id(this.serverGroups.get(0).getGroup_id());
                        this.requestManager.enqueue(3, "game.get_game_server_list_by_subtype", param, GameServerChildListModel.class);
                    }
                }
                break;
            case 3:
                // Cleared before the null check, so a null or empty answer leaves an empty server
                // grid rather than the previous group's servers.
                this.serverChildren.clear();
                GameServerChildListModel serverChildren = (GameServerChildListModel) response;
                if (serverChildren != null) {
                    List<GameServerChild> childList = serverChildren
                            .getServer_list();
                    if ((childList != null) && (childList.size() > 0)) {
                        this.serverChildren.addAll(childList);
                    }
                }
                this.serverChildAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public final void onError(int requestCode, Exception error) {
        this.hideLoading();
        this.loadingBar.setVisibility(View.GONE);
        this.refreshGrid.onRefreshComplete();
        switch (requestCode) {
            case 0:
                // Re-enables the price button and shows the no-data view only when nothing was
                // loaded before, so a cached or earlier list stays visible.
                this.sortButtonLayout.setEnabled(true);
                if (this.products.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    refreshGrid.setEmptyView(emptyView);
                }
                this.canRequest = true;
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }
}
