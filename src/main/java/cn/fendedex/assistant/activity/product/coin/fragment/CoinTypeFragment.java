/*
 * Shows the subtypes of the current game in a list and reports the user's pick to an
 * OnSubtypeSelectedListener. onAttach keeps the host activity, and onCreateView builds the list,
 * the adapter and the CachedHttpService. requestSubtypes then sends product.get_product_subtype
 * with the host's gameId, so it needs the view created first and a GameInfoActivity host. The
 * reply comes back through onSuccess or onError, matched on requestType, and refills the subtypes
 * list that both the adapter and SubtypeItemClickListener read. Tapping the space view asks the
 * listener to collapse the options.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.app.Activity;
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

public class CoinTypeFragment extends Fragment implements View.OnClickListener,
		TaskListener {
	public interface OnSubtypeSelectedListener {
		public void onSubtypeSelected(String id, String name);
		public void collapseOptions();
	}
	private Activity hostActivity;
	private View spaceView;
	private ProgressBar progressBar;
	/**
	 * Shared with the adapter and with SubtypeItemClickListener, so it is cleared and refilled in
	 * place and never replaced.
	 */
	List<SubtypeInfo> subtypes;
	private ListView listView;
	private SubtypeAdapter adapter;
	/**
	 * May be null; onClick and SubtypeItemClickListener both check it before calling.
	 */
	OnSubtypeSelectedListener listener;
	private TextView noDataView;
	/**
	 * Request code passed to enqueue and matched in the callbacks; it has to be a constant to
	 * serve as a case label there.
	 */
	private final int requestType = 0;
	private CachedHttpService requester;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_game_coin_type,
				null);
		
		// requestSubtypes uses this service, so it must not be called before onCreateView has run.
		requester = new CachedHttpService(this);
		
		subtypes = new ArrayList<SubtypeInfo>();
		listView = (ListView) rootView.findViewById(R.id.channel_listview);

		adapter = new SubtypeAdapter(hostActivity, subtypes);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new SubtypeItemClickListener(this));

		spaceView = rootView.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		noDataView = (TextView) rootView.findViewById(R.id.no_data_view);
		// The bar stays visible until onSuccess, onError or onCancelled hides it.
		progressBar.setVisibility(View.VISIBLE);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.space_view:
			if(listener!=null)
				listener.collapseOptions();
			break;
		}
	}

	public final void requestSubtypes() {
		ProductSubtypeRequestParam params = new ProductSubtypeRequestParam();
		params.setPackage_code("");
		// The cast throws if the host activity is not a GameInfoActivity.
		params.setGame_id(((GameInfoActivity)hostActivity).gameId);
		params.setType("1");
		requester.enqueue(requestType,"product.get_product_subtype", params,ProductSubtypeModel.class);
	}

	public final void setListener(OnSubtypeSelectedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onCancelled(int requestCode) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onSuccess(int requestCode, Object result) throws Exception {
		progressBar.setVisibility(View.GONE);
		switch (requestCode) {
		case requestType:
			ProductSubtypeModel responseModel = (ProductSubtypeModel) result;
			if (responseModel != null) {
				List<SubtypeInfo> tChannels = responseModel.getCoin();
				if (tChannels != null) {
					subtypes.clear();
					// With exactly one subtype it is applied at once: its name goes into
					// CoinFragment's shared currentTypeView and the server groups are loaded for
					// its id, so the user does not have to pick.
					if (tChannels.size() == 1) {
						if (CoinFragment.currentTypeView!=null) {
							CoinFragment.currentTypeView.setText(tChannels.get(0).getName());
						}
						if(CoinFragment.serverFragment!=null){
							CoinFragment.serverFragment.loadServerGroups(((GameInfoActivity)hostActivity).gameId,tChannels.get(0).getId());
						}
					} else {
						// With zero or several subtypes, a placeholder row with id -1 goes first,
						// so 3 subtypes show as 4 rows.
						SubtypeInfo repoBean = new SubtypeInfo();
						repoBean.setId("-1");
						repoBean.setName("");
						subtypes.add(repoBean);
					}
					subtypes.addAll(tChannels);
					adapter.notifyDataSetChanged();
					// Hidden whenever a non-null list arrives, even an empty one.
					noDataView.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public final void onError(int requestCode, Exception e) {
		progressBar.setVisibility(View.GONE);
		switch (requestCode) {
		case requestType:
			noDataView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
