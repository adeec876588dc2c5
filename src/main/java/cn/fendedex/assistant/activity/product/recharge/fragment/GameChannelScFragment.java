/*
 * Lists the current game's product subtypes under a synthetic "全部" entry with id "-1" and passes
 * taps on to a ChannelListener. onCreateView sets up the view, the HTTP client and a one-entry
 * list, then shows the progress bar; loadSubtypes has to be called afterwards to request subtypes
 * of type "4" for the host GameInfoActivity's gameId. A successful response replaces the list with
 * "全部" followed by its sch entries and refreshes the adapter, while error or cancellation hides
 * the progress bar.
 */
package cn.fendedex.assistant.activity.product.recharge.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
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

public class GameChannelScFragment extends Fragment implements View.OnClickListener, TaskListener {

	public interface ChannelListener {
		void onChannelSelected(String subtypeId, String subtypeName);

		void onSpaceClick();
	}

	/**
	 * SubtypeAdapter holds this exact list, so updates mutate it in place and then call
	 * notifyDataSetChanged rather than assigning a new list.
	 */
	List<SubtypeInfo> subtypes;

	private View spaceView;

	/**
	 * Package-visible so the item click listener in this package can use it; if it is null, space
	 * view taps are ignored.
	 */
	ChannelListener listener;

	private ListView listView;
	private SubtypeAdapter adapter;

	private TextView noDataView;
	private ProgressBar progressBar;
	private CachedHttpService httpClient;

	/**
	 * Being a compile-time constant lets it be used as a case label in onError and onSuccess.
	 */
	private final int requestType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_channel, null);

		httpClient = new CachedHttpService(this);

		subtypes = new ArrayList<SubtypeInfo>();

		SubtypeInfo all = new SubtypeInfo();
		all.setId("-1");
		all.setName("全部");
		subtypes.add(all);

		listView = (ListView) view.findViewById(R.id.channel_listview);

		adapter = new SubtypeAdapter(getActivity(), subtypes);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GameChannelScItemClickListener(this));

		spaceView = view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);

		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		noDataView = (TextView) view.findViewById(R.id.no_data_view);

		// Hidden again only by onCancelled, onError or onSuccess.
		progressBar.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.space_view:
				if (listener != null) {
					listener.onSpaceClick();
				}
				break;
		}
	}

	protected final void loadSubtypes() {
		ProductSubtypeRequestParam param = new ProductSubtypeRequestParam();
		param.setPackage_code("");
		// The cast requires a GameInfoActivity host, and httpClient is only set once onCreateView
		// has run.
		param.setGame_id(((GameInfoActivity) getActivity()).gameId);
		param.setType("4");
		httpClient.enqueue(requestType, "product.get_product_subtype", param, ProductSubtypeModel.class);
	}

	public final void setListener(ChannelListener channelListener) {
		this.listener = channelListener;
	}

	@Override
	public final void onCancelled(int requestCode) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onError(int requestCode, Exception e) {
		progressBar.setVisibility(View.GONE);
		switch (requestCode) {
		case requestType:
			noDataView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onSuccess(int requestCode, Object responseObj) throws Exception {
		progressBar.setVisibility(View.GONE);
		switch (requestCode) {
		case requestType:
			ProductSubtypeModel result = (ProductSubtypeModel) responseObj;
			if (result != null) {
				List<SubtypeInfo> dcs = result.getSch();
				// When sch is null or empty nothing changes: the list keeps its entries and the
				// no-data view keeps its visibility.
				if (dcs != null && dcs.size() > 0) {
					subtypes.clear();
					// The "全部" entry was cleared with the rest, so it goes back first to keep
					// index 0, which SubtypeAdapter draws with its fixed icon.
					SubtypeInfo all = new SubtypeInfo();
					all.setId("-1");
					all.setName("全部");
					subtypes.add(all);
					subtypes.addAll(dcs);
					adapter.notifyDataSetChanged();
					noDataView.setVisibility(View.GONE);
				}
			}
			break;
		}
	}
}
