/*
 * Shows a list of product subtypes for a game, headed by a fixed entry with id "-1", and passes
 * taps on the surrounding space to a ChannelSelectListener. onCreateView builds the list, the
 * adapter and the progress bar. loadSubtypes then sends a request through CachedHttpService, whose
 * callbacks come back to this fragment as its TaskListener. On success the list is refilled in
 * place and the adapter notified; on error the no-data text is shown. The progress bar is hidden
 * on success, error or cancel.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.recharge.adapter.SubtypeAdapter;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel;
import cn.fendedex.assistant.http.vo.model.product.ProductSubtypeModel.SubtypeInfo;
import cn.fendedex.assistant.http.vo.param.product.ProductSubtypeRequestParam;

import java.util.ArrayList;
import java.util.List;

public class GameChannelAccountFragment extends Fragment implements OnClickListener, TaskListener {

	/**
	 * Request code attached to the subtype request, so onSuccess and onError can tell its
	 * callbacks apart.
	 */
	private final int SUBTYPE = 0;
	private ListView channelListView;
	private SubtypeAdapter channelAdapter;
	private View spaceView;
	private ProgressBar progressBar;
	private TextView noDataView;

	private CachedHttpService httpRequester;

	/**
	 * The same list object is handed to the adapter in onCreateView; later updates change it in
	 * place rather than reassigning it.
	 */
	List<ProductSubtypeModel.SubtypeInfo> subtypes;

	ChannelSelectListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_channel, null);
		httpRequester = new CachedHttpService(this);
		subtypes = new ArrayList<ProductSubtypeModel.SubtypeInfo>();
		// 手动添加一个全部
		SubtypeInfo entity = new SubtypeInfo();
		entity.setId("-1");
		entity.setName("全部");
		subtypes.add(entity);
		channelListView = (ListView) view.findViewById(R.id.channel_listview);
		channelAdapter = new SubtypeAdapter(getActivity(), subtypes);
		channelListView.setAdapter(channelAdapter);
		channelListView.setOnItemClickListener(new GameChannelItemClickListener(
				this));
		spaceView = view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		noDataView = (TextView) view.findViewById(R.id.no_data_view);

		// The spinner stays visible from creation until a request callback hides it.
		progressBar.setVisibility(View.VISIBLE);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.space_view:
			if (listener != null) {
				listener.onSpaceClicked();
			}
			break;
		}
	}

	/**
	 * Needs onCreateView to have run first, since httpRequester is created there, and a
	 * GameInfoActivity host, because of the cast. It requests type "3" with an empty package code.
	 */
	protected final void loadSubtypes() {
		ProductSubtypeRequestParam rq = new ProductSubtypeRequestParam();
		rq.setPackage_code("");
		rq.setGame_id(((GameInfoActivity) getActivity()).gameId);
		rq.setType("3");
		httpRequester.enqueue(SUBTYPE, "product.get_product_subtype", rq,
				ProductSubtypeModel.class);
	}

	public final void setChannelSelectListener(
			GameChannelAccountFragment.ChannelSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCancelled(int requestCode) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(int requestCode, Object result)
			throws Exception {
		progressBar.setVisibility(View.GONE);
		switch (requestCode) {
		case SUBTYPE:
			ProductSubtypeModel rp = (ProductSubtypeModel) result;
			if (rp != null) {
				// This local shadows the field, which is why the lines below write this.subtypes.
				List<SubtypeInfo> subtypes = rp.getAccount();
				// A null or empty reply keeps the current list and leaves the no-data view as it
				// was.
				if (subtypes != null && subtypes.size() > 0) {
					this.subtypes.clear();
					// 手动添加一个全部
					SubtypeInfo entity = new SubtypeInfo();
					entity.setId("-1");
					entity.setName("全部");
					this.subtypes.add(entity);
					this.subtypes.addAll(subtypes);
					// Without this notify the ListView would keep drawing the rows it had before
					// the list was refilled.
					channelAdapter.notifyDataSetChanged();
					noDataView.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public final void onError(int requestCode, Exception error) {
		progressBar.setVisibility(View.GONE);
		switch (requestCode) {
		case SUBTYPE:
			noDataView.setVisibility(View.VISIBLE);
			break;
		}
	}

	public static interface ChannelSelectListener {

		void onSpaceClicked();

		void onChannelSelected(String productSubtypeId, String productSubtypeName);
	}
}
