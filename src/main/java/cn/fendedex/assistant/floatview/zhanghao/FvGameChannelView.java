/*
 * A floating panel that lists product subtypes in a grid. setupViews binds an empty subtype list
 * to the adapter, shows the progress bar and requests the subtypes for the package code. onSuccess
 * fills the list from the reply's account entries. A tap is handled by GameChannelClickListener,
 * which reports the chosen subtype through resultHandler. Every callback hides the progress bar.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.adapter.SubtypeAdapter;
import cn.fendedex.assistant.floatview.base.FvBaseView;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

public final class FvGameChannelView extends FvBaseView implements View.OnClickListener, TaskListener {

	/**
	 * 渠道列表
	 */
	List<ProductSubtypeModel.SubtypeInfo> subtypes;

	private TextView backButton;
	private GridView gridView;
	private ProgressBar progressBar;
	private SubtypeAdapter channelAdapter;
	private CachedHttpService httpClient;
	private String packageCode;

	/**
	 * These final fields are set to constant values, so they count as compile-time constants and
	 * can serve as case labels.
	 */
	private final int subtypeRequestCode = 0;
	/**
	 * Equal to subtypeRequestCode, which is why the callbacks' channelRequestCode case handles the
	 * reply to the request sent in setupViews.
	 */
	private final int channelRequestCode = 0;
	private final int errorRequestCode = 1;

	public FvGameChannelView(Context context, String packageCode, Handler handler) {
		super(context);

		this.packageCode = packageCode;
		this.resultHandler = handler;
	}

	@Override
	public void setupViews() {
		setContentLayout(R.layout.fv_game_channel);

		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		httpClient = new CachedHttpService(this);
		
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		subtypes = new ArrayList<ProductSubtypeModel.SubtypeInfo>();
		gridView = (GridView) findViewById(R.id.channel_gridview);
		channelAdapter = new SubtypeAdapter(getContext(), subtypes);
		gridView.setAdapter(channelAdapter);
		gridView.setOnItemClickListener(new GameChannelClickListener(this));

		progressBar.setVisibility(View.VISIBLE);
		ProductSubtypeRequestParam productSubtypeRequestParam = new ProductSubtypeRequestParam();
		productSubtypeRequestParam.setPackage_code(packageCode);
		// The request carries the package code, an empty game_id and a fixed type of "3".
		productSubtypeRequestParam.setGame_id("");
		productSubtypeRequestParam.setType("3");

		httpClient.enqueue(subtypeRequestCode, "product.get_product_subtype", productSubtypeRequestParam, ProductSubtypeModel.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				close();
				break;

			default:
				break;
		}
	}

	@Override
	public void onCancelled(int requestCode) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(int requestCode, Object ret) throws Exception {
		progressBar.setVisibility(View.GONE);
		switch (requestCode) {
			case channelRequestCode:
				ProductSubtypeModel model = (ProductSubtypeModel) ret;
				// A non-empty account list replaces the contents. A null or empty one keeps the
				// old contents, but the adapter is still notified. A null model changes nothing.
				if (model != null) {
					List<ProductSubtypeModel.SubtypeInfo> subtypeInfos = model.getAccount();
					if (subtypeInfos != null && subtypeInfos.size() > 0) {
						subtypes.clear();
						subtypes.addAll(subtypeInfos);
					}
					channelAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onError(int requestCode, Exception e) {
		progressBar.setVisibility(View.GONE);
		switch (requestCode) {
			case channelRequestCode:
				// Shows a no-channel-info toast and leaves the grid as it was.
				AppHelper.showToast("暂无渠道信息");
				break;
			default:
				break;
		}
	}

	/**
	 * GameChannelClickListener sends the chosen subtype through this handler as message what 2.
	 */
	Handler resultHandler;
}
