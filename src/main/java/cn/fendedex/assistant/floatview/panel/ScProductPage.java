/*
 * Shows a paged, pull-to-refresh grid of products for one package code and a fixed product type
 * id; tapping a product opens a ScProductDetailPlate. Unlike the cached page, the constructor
 * shows no cached items and sends no request, so the grid stays empty until requestGoods runs
 * through toggleSort, the refresh listener or another caller. Each request shuts canRequest and
 * the parent plate's sort control, and onSuccess, onError or onCancelled open them again.
 * ScRefreshListener and toggleSort restart from page 1, and pulling up appends the page that
 * pageNo points to.
 */
package cn.fendedex.assistant.floatview.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.ProductListCondition;
import cn.fendedex.assistant.entity.ProductListOrder;
import cn.fendedex.assistant.floatview.adapter.ProductGridAdapter2;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductInfoModel;
import cn.fendedex.assistant.http.vo.model.product.ProductListModel;
import cn.fendedex.assistant.http.vo.param.product.ProductListRequestParam;
import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public final class ScProductPage extends PlateLayout implements
		OnItemClickListener, TaskListener {

	/**
	 * Tag for this page's requests; the callbacks handle only case 1.
	 */
	private final int requestType = 1;
	private boolean loaded = false;
	private CachedHttpService requester;
	private String packageCode = "";
	private String gameId;
	private RechargePlate plate3;

	private List<ProductListCondition> conditions;
	private List<ProductListOrder> sortOrders;
	/**
	 * While true, the next toggleSort sends price ASC and sets this to false; while false it sends
	 * DESC and sets it back to true.
	 */
	protected boolean ascending = true;
	/**
	 * Next page to request, 1-based; onSuccess increments it and the package classes reset it to
	 * 1.
	 */
	int pageNo = 1;
	private int pageSize = 20;
	PullToRefreshGridView pullRefreshGrid;
	GridViewWithHeaderAndFooter gridView;
	View noMoreView;
	private List<ProductInfoModel> fetchedGoods;
	private List<ProductInfoModel> goodsList;
	private ProductGridAdapter2 adapter;
	/**
	 * Blocks any requestGoods call made while a request is still open, until one of the callbacks
	 * sets it again.
	 */
	private boolean canRequest = true;
	private View emptyView;

	private LayoutInflater inflater;

	public ScProductPage(Context context, FvBasePlate plate, String package_code,
			String game_id) {
		super(context, plate);
		// Needs a RechargePlate for sortLayout and sortIcon; any other plate type fails the cast.
		plate3 = (RechargePlate) plate;
		this.packageCode = package_code;
		this.gameId = game_id;
		inflateLayout(R.layout.fv_cz_item_sc);
		inflater = LayoutInflater.from(getContext());
		// 初始化接口请求
		requester = new CachedHttpService(this);
		sortOrders = new ArrayList<ProductListOrder>();
		conditions = new ArrayList<ProductListCondition>();
		goodsList = new ArrayList<ProductInfoModel>();
		pullRefreshGrid = (PullToRefreshGridView) this
				.findViewById(R.id.sc_pull_refresh_grid);
		gridView = (GridViewWithHeaderAndFooter) pullRefreshGrid.getRefreshableView();
		pullRefreshGrid.setScrollingWhileRefreshingEnabled(true);
		pullRefreshGrid.setMode(Mode.PULL_FROM_START);
		noMoreView = inflater.inflate(R.layout.no_more_data_layout, null);
		noMoreView.setVisibility(View.GONE);
		// Hidden until ScPullStateListener finds the list complete.
		gridView.addFooterView(noMoreView);
		pullRefreshGrid.setOnLastItemVisibleListener(new ScPullStateListener(this));
		pullRefreshGrid.setOnRefreshListener(new ScRefreshListener(this));
		adapter = new ProductGridAdapter2(getContext(), goodsList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Inflated after the adapter is set, but it is attached only when a response leaves the
		// list empty.
		emptyView = inflater.inflate(R.layout.include_no_data, null);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past goodsList.size() belong to the footer row and open nothing.
		if (position < goodsList.size()) {
			showAlert(new ScProductDetailPlate(getContext(), goodsList
					.get(position).product_id));
		}

	}

	protected final void requestGoods() {
		if (canRequest) {
			canRequest = false;
			// The sort control is blocked together with canRequest, and each callback releases
			// both.
			plate3.sortLayout.setEnabled(false);
			ProductListRequestParam param = new ProductListRequestParam();
			param.setPackage_code(packageCode);
			param.setGame_id("");
			// Fixed product type id and empty game id, so only packageCode, page, conditions and
			// sort change the query.
			param.setProduct_type_id("4");
			param.setStart_no(pageNo);
			param.setPage_size(pageSize);
			param.setSel_where(conditions);
			param.setSel_order(sortOrders);
			param.setSel_filter(null);
			requester.enqueue(requestType,
					"product.get_product_list", param,
					ProductListModel.class);
		}
	}

	@Override
	public final void onCancelled(int requestType) {
		GlobalVars.fvMain.hideLoading();
		// Any running pull animation is stopped before the request type is checked.
		pullRefreshGrid.onRefreshComplete();
		switch (requestType) {
		case 1:
			plate3.sortLayout.setEnabled(true);
			canRequest = true;
			break;
		}
	}

	@Override
	public final void onSuccess(int requestType, Object resultObj) throws Exception {
		GlobalVars.fvMain.hideLoading();
		pullRefreshGrid.onRefreshComplete();
		switch (requestType) {
		case 1:
			ProductListModel result = (ProductListModel) resultObj;
			if (result != null) {
				fetchedGoods = result.getGoods_list();
				if (fetchedGoods == null) {
					fetchedGoods = new ArrayList<ProductInfoModel>();
				}
				// On page 1 the list is replaced; on later pages the new items are appended.
				if (pageNo == 1) {
					goodsList.clear();
				}
				goodsList.addAll(fetchedGoods);
				pageNo += 1;
				// Fewer than 20 items means no further page: Mode.PULL_FROM_START removes pull-up,
				// while a full page of 20 sets BOTH so pulling up fetches page pageNo.
				if (fetchedGoods.size() < pageSize) {
					pullRefreshGrid.setMode(Mode.PULL_FROM_START);
				} else {
					pullRefreshGrid.setMode(Mode.BOTH);
				}
				if (goodsList.size() > 0) {
					emptyView.setVisibility(View.GONE);
					pullRefreshGrid.setEmptyView(null);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					pullRefreshGrid.setEmptyView(emptyView);
				}
				adapter.notifyDataSetChanged();
				// After the increment, pageNo above 2 means a second or later page was appended,
				// so the grid scrolls 100 pixels over 2000 ms to show it.
				if (pageNo > 2) {
					gridView.smoothScrollBy(100, 2000);
				}
			}
			// Runs even for a null result, so a response never leaves requests blocked.
			plate3.sortLayout.setEnabled(true);
			canRequest = true;
			break;
		}
	}

	@Override
	public final void onError(int requestType, Exception he) {
		GlobalVars.fvMain.hideLoading();
		pullRefreshGrid.onRefreshComplete();
		switch (requestType) {
		case 1:
			plate3.sortLayout.setEnabled(true);
			// pageNo stays the same on error, so the next pull retries that page; the empty view
			// appears only when no items are shown at all.
			if (goodsList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				pullRefreshGrid.setEmptyView(emptyView);
			}
			plate3.sortLayout.setEnabled(true);
			canRequest = true;
			break;
		}
	}

	public final void toggleSort() {
		// Only one price order is kept in the list at a time.
		this.sortOrders.clear();
		if (this.ascending) {
			this.ascending = false;
			plate3.sortIcon.setImageResource(R.drawable.indicator_up_icon);
			ProductListOrder order = new ProductListOrder(
					"price", "ASC");
			this.sortOrders.add(order);
		} else {
			this.ascending = true;
			plate3.sortIcon.setImageResource(R.drawable.indicator_down_icon);
			ProductListOrder order = new ProductListOrder(
					"price", "DESC");
			this.sortOrders.add(order);
		}
		// Pull-up is turned off until the reloaded first page shows whether more pages exist.
		pullRefreshGrid.setMode(Mode.PULL_FROM_START);
		pullRefreshGrid.setRefreshing();
		pageNo = 1;
		requestGoods();
	}

}
