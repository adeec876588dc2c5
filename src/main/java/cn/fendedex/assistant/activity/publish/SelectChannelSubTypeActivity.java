package cn.fendedex.assistant.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel.SubtypeInfo;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择游戏客户端（账号类商品子类型）。传入 game_id、product_type；
 * 选中后返回 channel_id（子类型id）和 account_type（子类型名）。
 */
public class SelectChannelSubTypeActivity extends BaseActivity implements TaskListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private final List<SubtypeInfo> subtypes = new ArrayList<SubtypeInfo>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.activity_select_channel_subtype);
	}

	@Override
	protected void setupView() {
		super.setupView();
		findViewById(R.id.activity_back_btn).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.channel_listview);
		adapter = new ArrayAdapter<String>(this, R.layout.channel_item, R.id.text_view, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void getData() {
		super.getData();
		loading("");
		ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
		param.setGame_id(getIntent().getStringExtra("game_id"));
		param.setPackage_code("");
		param.setType(getIntent().getStringExtra("product_type"));
		new CachedHttpService(this).enqueue(0, "product.get_product_subtype", param, ProductSubtypeModel.class);
	}

	@Override
	public void onSuccess(int type, Object result) throws Exception {
		destroyDialog();
		List<SubtypeInfo> list = result == null ? null : ((ProductSubtypeModel) result).getAccount();
		subtypes.clear();
		names.clear();
		if (list != null) {
			subtypes.addAll(list);
			for (SubtypeInfo subtype : list) {
				names.add(subtype.getName());
			}
		}
		adapter.notifyDataSetChanged();
		findViewById(R.id.no_data_view).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onError(int type, Exception exception) {
		destroyDialog();
		AppHelper.showToast(exception.getMessage());
	}

	@Override
	public void onCancelled(int type) {
		destroyDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("channel_id", subtypes.get(position).getId());
		data.putExtra("account_type", subtypes.get(position).getName());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
