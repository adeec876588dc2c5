/*
 * Lets the user pick red packets for an order and hands the choice back to the payment screen as
 * an activity result. onCreate reads the order data from the intent and requests the packet list;
 * onSuccess fills the list and restores earlier picks; onItemClick toggles picks against the order
 * amount. The confirm button either returns at once when nothing is picked or asks the server to
 * check the picks, and only an approved check returns the chosen items. Both requests share one
 * listener and are told apart by request code.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.buy.PayActivity;
import cn.fendedex.assistant.activity.redpacket.adapter.RedPacketSelectAdapter;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.redpacket.CheckRedPacketModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketListModel;
import cn.fendedex.assistant.http.vo.param.redpacket.CheckRedPacketParam;
import cn.fendedex.assistant.http.vo.param.redpacket.RedPacketListParam;
import cn.fendedex.assistant.util.AppPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 红包选择页面
 *
 */
public class RedPacketSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener , TaskListener {

	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps seeing the same list object.
	 */
	private List<RedPacketItemModel> redPacketItems;
	private CachedHttpService httpRequester;
	private ListView listView;
	private RedPacketSelectAdapter adapter;
	private ImageButton backButton;
	private Button confirmButton;
	private TextView tipsView;
	private LinearLayout noDataView;
	/**
	 * These are compile-time constants, which is what lets onSuccess use them as case labels.
	 */
	private final int listRequestCode = 0;
	private final int checkRequestCode = 1;
	private TextView titleView;
	private String productId;
	/**
	 * Order amount from the intent; Bundle.getFloat gives 0 when the key is missing, and with 0
	 * every new pick is refused by onItemClick.
	 */
	private float orderPay;
	private String orderId;
	/**
	 * Ids picked on an earlier visit, used to preselect rows when the list arrives, then rebuilt
	 * from the current picks on confirm.
	 */
	private List<String> selectedIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet_select);

		if (getIntent().getExtras() != null) {
			this.productId = this.getIntent().getExtras().getString("product_id");
			// A missing list becomes an empty one so contains and clear never meet null.
			this.selectedIds = this.getIntent().getExtras().getStringArrayList("red_packet_list");
			if (this.selectedIds == null) {
				this.selectedIds = new ArrayList<String>();
			}
			this.orderId = this.getIntent().getExtras().getString("order_id");
			this.orderPay = this.getIntent().getExtras().getFloat("order_pay");
		}

		this.httpRequester = new CachedHttpService(this);
		// 头部
		this.titleView = (TextView) findViewById(R.id.activity_title);
		this.titleView.setText("选择红包");
		this.backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		this.backButton.setOnClickListener(this);
		this.confirmButton = (Button) findViewById(R.id.handler_button);
		this.confirmButton.setOnClickListener(this);

		// 温馨提示
		tipsView = (TextView) findViewById(R.id.tips_view);
		noDataView = (LinearLayout) findViewById(R.id.no_data_view);

		// 列表视图
		this.redPacketItems = new ArrayList<RedPacketItemModel>();
		this.listView = (ListView) findViewById(R.id.red_packet_listview);
		this.listView.setEmptyView(noDataView);
		this.listView.setOnItemClickListener(this);

		this.adapter = new RedPacketSelectAdapter(this, this.redPacketItems);
		this.listView.setAdapter(this.adapter);

		// 发起请求
		loading("努力加载中");
		RedPacketListParam param = new RedPacketListParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		param.setProduct_id(productId);
		param.setOrder_id(this.orderId);
		// The reply arrives in onSuccess under listRequestCode; the loading dialog stays up until
		// onSuccess, onError or onCancelled dismisses it.
		this.httpRequester.enqueue(this.listRequestCode, "envelope.get_redenvelope_list", param, RedPacketListModel.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RelativeLayout containLayout = (RelativeLayout) view.findViewById(R.id.contain_layout);
		// Only adding a pick is limited; removing one always succeeds.
		if (!this.redPacketItems.get(position).isSelected()) {
			float totalPay = 0;
			for (int i = 0; i < this.redPacketItems.size(); i++) {
				if (this.redPacketItems.get(i).isSelected()) {
					totalPay += this.redPacketItems.get(i).getDenomination();
				}
			}
			// The sum counts only packets already picked, not the one being added, so the last
			// pick may take the total past the order. Example: order 50 with 30 picked, clicking a
			// 40 passes since 30 < 50 and the total becomes 70; any further pick is refused since
			// 70 >= 50.
			if (totalPay >= orderPay) {
				AppHelper.showToast("红包金额已超过支付金额");
				return;
			}
			// The row background is changed on the clicked view directly, together with the model
			// flag.
			containLayout.setBackgroundResource(R.drawable.circle_corner_frame_red);
			this.redPacketItems.get(position).setSelected(true);
		}else{
			containLayout.setBackgroundResource(R.drawable.circle_corner_frame_none);
			this.redPacketItems.get(position).setSelected(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back_btn:
			finish();
			break;
		case R.id.handler_button:
			// 校验选中的红包
			selectedIds.clear();
			for (int i = 0; i < this.redPacketItems.size(); i++) {
				if (this.redPacketItems.get(i).isSelected()) {
					selectedIds.add(this.redPacketItems.get(i).getId());
				}
			}
			// With nothing picked there is nothing to check, so the result returns at once holding
			// the empty id list.
			if (selectedIds.size() <= 0) {
				Intent intent = new Intent(this, PayActivity.class);
				intent.putExtra("red_packet_list", (Serializable) selectedIds);
				setResult(Activity.RESULT_OK, intent);
				finish();
				return;
			}
			loading("努力加载中");
			CheckRedPacketParam param = new CheckRedPacketParam();
			param.setEnvelope_ids(this.selectedIds);
			param.setUid(AppPrefs.getMemberInfo().getUid());
			param.setProduct_id(productId);
			// Approval is handled in onSuccess under checkRequestCode; the screen stays open until
			// then.
			this.httpRequester.enqueue(this.checkRequestCode, "envelope.check_redenvelopes", param, CheckRedPacketModel.class);
			break;
		}
	}

	@Override
	public final void onSuccess(int requestId, Object result) throws Exception {
		// The dialog is dismissed first for either request, whatever the reply holds.
		destroyDialog();
		switch (requestId) {
		case listRequestCode:
			RedPacketListModel packetEntity = (RedPacketListModel) result;
			// A null model or a null list leaves the current rows as they are.
			if (packetEntity != null) {
				// 正常返回数据
				List<RedPacketItemModel> list = packetEntity.getEnvelope_list();
				if (list != null) {
					// 显示温馨提示
					if (list.size() > 0) {
						tipsView.setVisibility(View.VISIBLE);
					} else {
						tipsView.setVisibility(View.GONE);
					}
					// 若选中的红包存在，则设置（用于返回本页面时的选择恢复）
					for (int i = 0; i < list.size(); i++) {
						if (selectedIds.contains(list.get(i).getId())) {
							list.get(i).setSelected(true);
						}
					}
					// 设置列表
					this.redPacketItems.clear();
					this.redPacketItems.addAll(list);
					this.adapter.notifyDataSetChanged();
				}
			}
			break;
		case checkRequestCode:
			CheckRedPacketModel checkRedPacketModel = (CheckRedPacketModel) result;
			if (checkRedPacketModel != null) {
				// On approval the result carries the picked item objects under the same key the
				// empty case uses for id strings; on refusal the server's message is shown and the
				// screen stays open.
				if (checkRedPacketModel.isOk()) {
					// 获得选中的红包对象
					List<RedPacketItemModel> selectedItems = new ArrayList<RedPacketItemModel>();
					for (int i = 0; i < this.redPacketItems.size(); i++) {
						if (this.redPacketItems.get(i).isSelected()) {
							selectedItems.add(this.redPacketItems.get(i));
						}
					}
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("red_packet_list", (Serializable) selectedItems);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					AppHelper.showToast(checkRedPacketModel.getMsg());
				}
			}
			break;
		}
	}

	@Override
	public final void onError(int requestCode, Exception error) {
		destroyDialog();
		// A null error only dismisses the dialog.
		if (error != null) {
			AppHelper.showToast(error.getMessage());
		}
	}

	@Override
	public final void onCancelled(int requestId) {
		destroyDialog();
	}

}
