/*
 * Shows a plate with a list of orders for the signed-in member, fetched over HTTP each time its
 * window becomes visible while a token is stored. loadOrders switches to the loading state and
 * enqueues one request. The CachedHttpService then calls onSuccess or onError with the same
 * request code, which either refills the orders list behind the adapter or switches to the empty
 * or error state. showState toggles the loading and failure layouts and starts or stops the
 * spinner animation.
 */
package cn.fendedex.assistant.floatview.dingdan;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.adapter.OrderListAdapter;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.order.GetOrderListModel;
import cn.fendedex.assistant.http.vo.model.order.OrderModel;
import cn.fendedex.assistant.http.vo.param.order.GetOrderListRequestParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FvPlateDingdanList extends FvBasePlate implements TaskListener {
	private CachedHttpService requester;
	private ListView orderList;
	private OrderListAdapter orderAdapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference, then notifyDataSetChanged redraws it.
	 */
	private List<OrderModel> orders = new ArrayList<OrderModel>();
	/**
	 * Keys for showState; as final int fields set to constants they can serve as switch case
	 * labels.
	 */
	private final int STATE_ERROR = 0;
	private final int STATE_LOADING = 1;
	private final int STATE_EMPTY = 2;
	private RelativeLayout loadingLayout;
	private LinearLayout loadingFailedLayout;
	private LinearLayout loadFailedLayout;
	private ImageView loadingImage;
	private TextView messageText;

	public FvPlateDingdanList(Context context) {
		super(context);
		requester = new CachedHttpService(this);
		setContentLayout(R.layout.fv_view_order_list);
		orderList = (ListView) findViewById(R.id.lst_orders);
		loadingFailedLayout = (LinearLayout) findViewById(R.id.layout_loading_failed);
		loadFailedLayout = (LinearLayout) findViewById(R.id.layout_load_faild);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		loadingImage = (ImageView) findViewById(R.id.img_round);
		messageText = (TextView) findViewById(R.id.txt_des);
		// Starts in the loading state so the spinner shows until the first response arrives.
		showState(STATE_LOADING);
		orderAdapter = new OrderListAdapter(context, orders,this);
		orderList.setAdapter(orderAdapter);

	}

	public final void loadOrders() {
		showState(STATE_LOADING);
		GetOrderListRequestParam param = new GetOrderListRequestParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		// Always asks for the first page of up to 20 orders with status filter 2; no later pages
		// are requested here.
		param.setStart_no(1);
		param.setPage_size(20);
		param.setStatus(2);
		// This request code must match the case labels in onSuccess and onError, otherwise the
		// response is ignored.
		requester.enqueue(123654, "order.get_order_list",
				param, GetOrderListModel.class);

	}

	@Override
	public void onCancelled(int requestCode) {
	}

	@Override
	public void onSuccess(int requestCode, Object obj) throws Exception {
		switch (requestCode) {
		case 123654:
			if (obj != null && obj instanceof GetOrderListModel) {
				GetOrderListModel model = (GetOrderListModel) obj;
				if (model.getOrder_list() != null
						&& model.getOrder_list().size() > 0) {
					// Replacing rather than appending keeps repeated reloads from duplicating
					// rows.
					if (orders.size() > 0)
						orders.clear();
					loadingFailedLayout.setVisibility(View.GONE);
					orderList.setVisibility(View.VISIBLE);
					orders.addAll(model.getOrder_list());
					orderAdapter.notifyDataSetChanged();
				} else {
					// A null list and a list of size 0 both lead here.
					showState(STATE_EMPTY);
				}
			}
			break;
		}
	}

	@Override
	public void onError(int requestCode, Exception exception) {
		switch (requestCode) {
		case 123654:
			showState(STATE_ERROR);
			break;
		}
	}

	private void showState(int state) {
		switch (state) {
		// ERROR and EMPTY share loadFailedLayout; they differ in message text, and only ERROR
		// attaches a RefreshClickListener to it.
		case STATE_ERROR:
			loadingLayout.setVisibility(View.GONE);
			loadFailedLayout.setVisibility(View.VISIBLE);
			messageText.setText("点我重新加载!");
			loadingImage.clearAnimation();
			loadFailedLayout
					.setOnClickListener(new RefreshClickListener(this));
			break;
		case STATE_LOADING:
			loadingLayout.setVisibility(View.VISIBLE);
			loadFailedLayout.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.loading_anim);
			animation.setInterpolator(new LinearInterpolator());
			if (animation != null)
				loadingImage.startAnimation(animation);
			break;
		case STATE_EMPTY:
			loadingLayout.setVisibility(View.GONE);
			loadFailedLayout.setVisibility(View.VISIBLE);
			messageText.setText("暂时没有订单数据~");
			loadingImage.clearAnimation();
			break;
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Every time the window becomes visible a fresh load runs, but only when a non-blank token
		// is stored; otherwise the plate keeps its current state.
		if (visibility == View.VISIBLE) { // 当前窗口可见
			if (StringUtils.isNotBlank(AppPrefs.getToken())) {
				loadOrders();
			}
		}
	}

}
