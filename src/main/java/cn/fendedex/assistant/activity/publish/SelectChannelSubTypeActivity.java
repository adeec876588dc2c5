/*
 * Lets the user pick a product subtype for a game and returns it to the calling screen. onCreate
 * reads game_id and product_type from the launching intent, binds an empty list to names and
 * enqueues product.get_product_subtype. onSuccess picks the coin or the account list from the
 * reply and fills subtypes and names side by side. A tap returns the subtype's id and name with
 * RESULT_OK; the back button finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package cn.fendedex.assistant.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择账号类型（客户端）：extras game_id、product_type（商品类型，"1" 金币，否则账号）。列出游戏的
 * 商品子类型（product.get_product_subtype），选中后返回 channel_id（子类型 id）和 account_type（名称）。
 */
public class SelectChannelSubTypeActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TaskListener {

	/**
	 * Kept index-aligned with names, because onItemClick reads subtypes.get(position) for the row
	 * that shows names.get(position).
	 */
	private final List<ProductSubtypeModel.SubtypeInfo> subtypes = new ArrayList<ProductSubtypeModel.SubtypeInfo>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ProgressBar progressBar;
	private TextView noDataView;
	private String productType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_channel_subtype);
		findViewById(R.id.activity_back_btn).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		noDataView = (TextView) findViewById(R.id.no_data_view);
		// The adapter wraps names directly, so adding to names and then calling
		// notifyDataSetChanged is what updates the list.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Kept for onSuccess, where "1" selects the coin subtypes and any other value, null
		// included, selects the account subtypes.
		productType = getIntent().getStringExtra("product_type");
		ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
		param.setGame_id(getIntent().getStringExtra("game_id"));
		param.setPackage_code("");
		param.setType(productType);
		// Request id 0 is this screen's only request, so the callbacks do not check the id.
		new CachedHttpService(this).enqueue(0, "product.get_product_subtype", param, ProductSubtypeModel.class);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activity_back_btn) {
			finish();
			overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("channel_id", subtypes.get(position).getId());
		data.putExtra("account_type", subtypes.get(position).getName());
		// The calling screen reads the two extras only with RESULT_OK.
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
	}

	@Override
	public final void onSuccess(int requestCode, Object result) throws Exception {
		// The spinner is hidden on every outcome, an empty reply included.
		progressBar.setVisibility(View.GONE);
		ProductSubtypeModel model = (ProductSubtypeModel) result;
		// A null model, or a null or empty chosen list, shows the no-data view and leaves the list
		// empty.
		List<ProductSubtypeModel.SubtypeInfo> list = model == null ? null
				: "1".equals(productType) ? model.getCoin() : model.getAccount();
		if (list == null || list.isEmpty()) {
			noDataView.setVisibility(View.VISIBLE);
			return;
		}
		// Appends instead of replacing; the lists are filled only here, and onCreate issues a
		// single request.
		for (ProductSubtypeModel.SubtypeInfo subtype : list) {
			subtypes.add(subtype);
			names.add(subtype.getName());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onError(int requestCode, Exception e) {
		progressBar.setVisibility(View.GONE);
		// After an error the list stays empty and the no-data view stays hidden; only the message
		// is shown.
		AppHelper.showToast(e.getMessage());
	}

	@Override
	public final void onCancelled(int requestCode) {
		progressBar.setVisibility(View.GONE);
	}
}
