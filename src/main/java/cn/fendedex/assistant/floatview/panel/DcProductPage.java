/*
 * Shows a paged, pull-to-refresh grid of products for one package code and a fixed product type;
 * tapping a product opens a detail plate. The constructor first fills the grid from the
 * application cache and then requests page 1. requestGoods sends the current pageNo, sort orders
 * and conditions through CachedHttpService, and onSuccess, onError or onCancelled end the request.
 * Each request shuts canRequest and the parent plate's sort control, and every callback opens them
 * again, so only one list request runs at a time. DcRefreshListener and toggleSort set pageNo back
 * to 1 to restart the list, while pulling up keeps pageNo so the next page is appended.
 */
package cn.fendedex.assistant.floatview.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.FendedexApplication;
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

public final class DcProductPage extends PlateLayout implements
		OnItemClickListener, TaskListener {

	/**
	 * Tag passed to enqueue; the callbacks act only in their case 0 branch, which matches this
	 * tag.
	 */
	private final int requestType = 0;
	/**
	 * Sets which order the next toggleSort sends: while true it sends price ASC and flips to
	 * false, while false it sends DESC and flips back to true.
	 */
	protected boolean ascending = true;
	/**
	 * Page that the next requestGoods asks for, starting at 1. onSuccess advances it after each
	 * loaded page, and the refresh listener and toggleSort put it back to 1.
	 */
	int pageNo = 1;
	/**
	 * Sent as the page size and also used as the limit that marks a short, final page.
	 */
	private int pageSize = 20;

	private boolean loaded = false;
	private CachedHttpService requester;
	private String packageCode = "";
	private String gameId;
	private RechargePlate plate2;

	private List<ProductListCondition> conditions;
	private List<ProductListOrder> sortOrders;
	/**
	 * Cleared by requestGoods and set again in each callback, so a pull or a sort made during a
	 * running request is dropped, not queued.
	 */
	private boolean canRequest = true;
	PullToRefreshGridView pullRefreshGrid;
	GridViewWithHeaderAndFooter gridView;
	View noMoreView;
	private List<ProductInfoModel> fetchedGoods;
	private List<ProductInfoModel> goodsList;
	private ProductGridAdapter2 adapter;

	private View emptyView;

	private LayoutInflater inflater;

	public DcProductPage(Context context, FvBasePlate plate, String package_code,
			String game_id) {
		super(context, plate);
		// The parent plate must be a RechargePlate because its sortLayout and sortIcon are used;
		// any other plate throws ClassCastException here.
		plate2 = (RechargePlate) plate;
		this.packageCode = package_code;
		this.gameId = game_id;
		inflateLayout(R.layout.fv_cz_item_dc);
		// 初始化接口请求
		requester = new CachedHttpService(this);
		inflater = LayoutInflater.from(getContext());

		emptyView = inflater.inflate(R.layout.include_no_data, null);

		sortOrders = new ArrayList<ProductListOrder>();
		conditions = new ArrayList<ProductListCondition>();
		goodsList = new ArrayList<ProductInfoModel>();
		pullRefreshGrid = (PullToRefreshGridView) this
				.findViewById(R.id.dc_pull_refresh_grid);
		gridView = (GridViewWithHeaderAndFooter) pullRefreshGrid.getRefreshableView();
		pullRefreshGrid.setScrollingWhileRefreshingEnabled(true);
		pullRefreshGrid.setMode(Mode.PULL_FROM_START);
		noMoreView = inflater.inflate(R.layout.no_more_data_layout, null);
		noMoreView.setVisibility(View.GONE);
		// The footer stays hidden until DcPullStateListener sees the last item and no further page
		// is expected.
		gridView.addFooterView(noMoreView);
		pullRefreshGrid.setOnLastItemVisibleListener(new DcPullStateListener(this));
		pullRefreshGrid.setOnRefreshListener(new DcRefreshListener(this));
		adapter = new ProductGridAdapter2(getContext(), goodsList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		// show the cached list first while the fresh one is loading
		ProductListModel localResult = (ProductListModel) FendedexApplication.mCache
				.get("getProductList" + packageCode + "6");
		if (localResult != null) {
			List<ProductInfoModel> items = localResult.getGoods_list();
			if (items != null) {
				this.goodsList.clear();
				this.goodsList.addAll(items);
				adapter.notifyDataSetChanged();
			}
		}

		// The callback that ends this first request hides this indicator.
		GlobalVars.fvMain.showLoading("");
		pageNo = 1;
		requestGoods();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the footer row gives a position past the end of goodsList, so such taps are
		// ignored.
		if (position < goodsList.size()) {
			showAlert(new ProductDetailPlate(getContext(), goodsList
					.get(position).product_id));
		}

	}

	final void requestGoods() {
		if (canRequest) {
			canRequest = false;
			// The sort control stays disabled until a callback enables it again, in step with the
			// canRequest gate.
			plate2.sortLayout.setEnabled(false);
			ProductListRequestParam param = new ProductListRequestParam();
			param.setPackage_code(packageCode);
			param.setGame_id("");
			// The game id is sent empty and the product type id is fixed for this page.
			param.setProduct_type_id("6");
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
		// Ends any pull animation whatever the request type, before the type is checked.
		pullRefreshGrid.onRefreshComplete();
		switch (requestType) {
		case 0:
			plate2.sortLayout.setEnabled(true);
			canRequest = true;

			break;
		}
	}

	@Override
	public final void onSuccess(int requestType, Object resultObj) throws Exception {
		GlobalVars.fvMain.hideLoading();
		pullRefreshGrid.onRefreshComplete();
		switch (requestType) {
		case 0:
			ProductListModel result = (ProductListModel) resultObj;
			if (result != null) {
				fetchedGoods = result.getGoods_list();
				if (fetchedGoods == null) {
					fetchedGoods = new ArrayList<ProductInfoModel>();
				}
				// Page 1 replaces the whole list, cached items included, while later pages are
				// appended.
				if (pageNo == 1) {
					this.goodsList.clear();
				}
				goodsList.addAll(fetchedGoods);
				pageNo += 1;
				// A page shorter than pageSize is treated as the last one: with 20 per page, 20
				// items switch to BOTH so pulling up loads more, while 7 items leave pull-down
				// only.
				if (fetchedGoods.size() < pageSize) {
					pullRefreshGrid.setMode(Mode.PULL_FROM_START);
				} else {
					pullRefreshGrid.setMode(Mode.BOTH);
				}
				// The empty view is attached only while the merged list has no items.
				if (goodsList.size() > 0) {
					emptyView.setVisibility(View.GONE);
					pullRefreshGrid.setEmptyView(null);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					pullRefreshGrid.setEmptyView(emptyView);
				}
				adapter.notifyDataSetChanged();
				// pageNo has already been advanced, so a value above 2 means a second or later
				// page was appended; the grid then scrolls 100 pixels over 2000 ms to show the new
				// rows.
				if (pageNo > 2) {
					gridView.smoothScrollBy(100, 2000);
				}
			}
			// Also reached when the result is null, so the gate opens again after any response of
			// this type.
			plate2.sortLayout.setEnabled(true);
			canRequest = true;
			break;
		}
	}

	@Override
	public final void onError(int requestType, Exception he) {
		GlobalVars.fvMain.hideLoading();
		pullRefreshGrid.onRefreshComplete();
		switch (requestType) {
		case 0:
			plate2.sortLayout.setEnabled(true);
			// pageNo is not advanced on error, so the next request asks for the same page again;
			// the empty view shows only if no items, not even cached ones, are listed.
			if (goodsList.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				pullRefreshGrid.setEmptyView(emptyView);
			}
			plate2.sortLayout.setEnabled(true);
			canRequest = true;
			break;
		}
	}

	public final void toggleSort() {
		// Clearing first means only one price order is ever sent.
		this.sortOrders.clear();
		if (this.ascending) {
			this.ascending = false;
			plate2.sortIcon.setImageResource(R.drawable.indicator_up_icon);
			ProductListOrder order = new ProductListOrder(
					"price", "ASC");
			this.sortOrders.add(order);
		} else {
			this.ascending = true;
			plate2.sortIcon.setImageResource(R.drawable.indicator_down_icon);
			ProductListOrder order = new ProductListOrder(
					"price", "DESC");
			this.sortOrders.add(order);
		}
		// Pull-up stays off until the first page in the new order shows whether more pages exist.
		pullRefreshGrid.setMode(Mode.PULL_FROM_START);
		pullRefreshGrid.setRefreshing();
		pageNo = 1;
		requestGoods();
	}

}
