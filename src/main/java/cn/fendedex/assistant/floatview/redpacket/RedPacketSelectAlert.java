/*
 * Presents a grid of red packets for a product and order, lets the member tick packets, and
 * reports the choice to an OrderSelectListener. setupViews loads the list with one request; on
 * success, packets whose ids are already in selectedIds come back ticked. Confirming with nothing
 * ticked reports an empty list and closes at once; otherwise the ticked ids go to a server check,
 * and only an ok reply reports the ticked packets and closes. The two request codes route the
 * shared callbacks, and every callback calls hideLoading to end the loading shown before each
 * request.
 */
package cn.fendedex.assistant.floatview.redpacket;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.floatview.adapter.RedPacketAdapter;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;
import cn.fendedex.assistant.floatview.dingdan.OrderSelectListener;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.redpacket.CheckRedPacketModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketListModel;
import cn.fendedex.assistant.http.vo.param.redpacket.CheckRedPacketParam;
import cn.fendedex.assistant.http.vo.param.redpacket.RedPacketListParam;
import cn.fendedex.assistant.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public final class RedPacketSelectAlert extends FvBaseAlert implements View.OnClickListener, AdapterView.OnItemClickListener, TaskListener {

	private GridView redPacketGrid;
	private RedPacketAdapter adapter;
	private List<RedPacketItemModel> redPacketItems;
	/**
	 * Request codes that route onSuccess; both are constant fields so they can be used as case
	 * labels.
	 */
	private final int listRequestCode = 0;
	private final int checkRequestCode = 1;
	private CachedHttpService requester;
	private TextView backButton;
	private Button handlerButton;
	private TextView noDataView;
	private Context context;
	private OrderSelectListener orderListener; // 监听客户选择红包
	private String productId;
	private String orderId;
	private float maxAmount; // 能使用的最大红包金额
	/**
	 * The caller's list, held by reference: confirming clears and refills it in place, so the
	 * caller sees the new ids even if the server check later rejects them.
	 */
	private List<String> selectedIds; // 已经选择的红包id

	public RedPacketSelectAlert(Context context, String productId,
			OrderSelectListener orderListener, List<String> selectedIds,
			float maxAmount, String order_id) {
		super(context);
		this.orderListener = orderListener;
		this.context = context;
		this.productId = productId;
		this.selectedIds = selectedIds;
		this.orderId = order_id;
		this.maxAmount = maxAmount;
	}

	@Override
	public void setupViews() {
		setContentLayout(R.layout.fv_red_packet_select);
		requester = new CachedHttpService(this);
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		handlerButton = (Button) findViewById(R.id.handler_button);
		handlerButton.setOnClickListener(this);
		noDataView = (TextView) findViewById(R.id.no_data_view);
		redPacketItems = new ArrayList<RedPacketItemModel>();
		redPacketGrid = (GridView) findViewById(R.id.red_packet_gridview);
		redPacketGrid.setEmptyView(noDataView);
		redPacketGrid.setOnItemClickListener(this);
		adapter = new RedPacketAdapter(context, redPacketItems);
		redPacketGrid.setAdapter(adapter);
		GlobalVars.fvMain.showLoading("努力加载中");
		RedPacketListParam param = new RedPacketListParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		param.setOrder_id(orderId);
		param.setProduct_id(productId);
		requester.enqueue(this.listRequestCode, "envelope.get_redenvelope_list",
				param, RedPacketListModel.class);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_button:
			close();
			break;

		case R.id.handler_button:
			// 点击确定
			List<RedPacketItemModel> list = new ArrayList<RedPacketItemModel>();
			// The id list is rebuilt from the ticked items, not merged with earlier ids.
			selectedIds.clear(); // 清空之前选中的Id
			for (int i = 0; i < redPacketItems.size(); i++) {
				if (redPacketItems.get(i).isSelected() == true) {
					list.add(redPacketItems.get(i));
					selectedIds.add(redPacketItems.get(i).getId());
				}
			}
			// With nothing ticked no server check is made; the listener receives an empty list.
			if (selectedIds.size() <= 0) {
				this.orderListener.onRedPacketsSelected(list);
				close();
				return;
			}
			// 本地校验之后再请求网络校验
			GlobalVars.fvMain.showLoading("努力加载中");
			CheckRedPacketParam param = new CheckRedPacketParam();
			param.setEnvelope_ids(selectedIds);
			param.setUid(AppPrefs.getMemberInfo().getUid());
			param.setProduct_id(productId);
			// The listener is notified only from onSuccess once the server reports ok, so a
			// rejected check leaves the alert open.
			requester.enqueue(this.checkRequestCode,
					"envelope.check_redenvelopes", param, CheckRedPacketModel.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.is_selected_check);
		// Ticking sums the denominations already ticked, not counting the tapped item, and refuses
		// when that sum is above maxAmount. E.g. with maxAmount 10, ticked items of 6 and 5 sum to
		// 11 and the tap is refused, while 6 alone allows the new tick.
		if (redPacketItems.get(position).isSelected() == false) {
			// 若设选中，则已选中的金额之和不能超过使用的最大面值
			float sumNum = 0;
			for (int i = 0; i < redPacketItems.size(); i++) {
				if (redPacketItems.get(i).isSelected() == true) {
					sumNum += redPacketItems.get(i).getDenomination();
				}
			}

			if (sumNum > this.maxAmount) {
				AppHelper.showToast("红包金额已超过支付金额");
				return;
			} else {
				checkBox.setChecked(true);
				redPacketItems.get(position).setSelected(true);
			}

		} else {
			// Unticking is always allowed; both the CheckBox and the model flag change, so the
			// grid and the confirm loop agree.
			checkBox.setChecked(false);
			redPacketItems.get(position).setSelected(false);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object obj) throws Exception {
		this.hideLoading();
		switch (requestCode) {
		case listRequestCode:
			// The cast relies on the response class passed to enqueue for this code.
			RedPacketListModel listModel = (RedPacketListModel) obj;
			if (listModel != null) {
				List<RedPacketItemModel>  tmpList= listModel.getEnvelope_list();
				if(tmpList!= null){
					for(int i=0; i<tmpList.size(); i++){
						// 设置选中使用的红包
						if(selectedIds.contains(tmpList.get(i).getId())){
							tmpList.get(i).setSelected(true);
						}
					}
					// Items are replaced only when the envelope list is non-null; otherwise the
					// grid keeps its contents, and the empty view shows if there are none.
					redPacketItems.clear();
					redPacketItems.addAll(tmpList);
					adapter.notifyDataSetChanged();
				}
			}
			break;

		case checkRequestCode:
			CheckRedPacketModel checkedModel = (CheckRedPacketModel) obj;
			if (checkedModel != null) {
				if (checkedModel.isOk()) {
					// Rebuilt from the ticks at reply time, so any ticks changed while the check
					// ran are what the listener receives.
					List<RedPacketItemModel> list2 = new ArrayList<RedPacketItemModel>();
					for (int i = 0; i < redPacketItems.size(); i++) {
						if (redPacketItems.get(i).isSelected() == true) {
							list2.add(redPacketItems.get(i));
						}
					}
					this.orderListener.onRedPacketsSelected(list2);
					close();
				} else {
					// On a rejected check the server message is shown and the alert stays open for
					// another try.
					AppHelper.showToast(checkedModel.getMsg());
				}
			}
			break;
		}
	}

	@Override
	public void onError(int requestCode, Exception exception) {
		hideLoading();
		// A null exception still hides the loading but shows no toast.
		if (exception != null)
			AppHelper.showToast(exception.getMessage());
	}

	@Override
	public void onCancelled(int requestCode) {
		hideLoading();
	}

}
