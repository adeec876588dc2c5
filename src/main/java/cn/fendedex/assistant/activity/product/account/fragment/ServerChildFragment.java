/*
 * Lists the servers of one server group for a game and product subtype, fetched through
 * CachedHttpService, and highlights a preselected server. onResume reads the arguments and binds
 * the activity's list and progress views. It then either shows a local default row for group "-1"
 * or enqueues task 0. onSuccess fills the parallel serverNames and serverIds lists, and
 * refreshServerList pushes them to the adapter and applies the highlight. setSelectGroupId
 * switches groups later and turns off the automatic highlight. ServerChildItemClickListener reads
 * both lists by position, so they must stay the same length.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.adapter.AreaListAdapter;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.area.GameServerChild;
import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListBySubtypeParam;

import java.util.ArrayList;
import java.util.List;

public class ServerChildFragment extends  Fragment implements TaskListener{
	private  AreaListAdapter serverAdapter;

	/**
	 * Built with this fragment as its TaskListener, so results come back through onSuccess,
	 * onError or onCancelled with the task id passed to enqueue.
	 */
	private CachedHttpService requester = new CachedHttpService(this);
	private String gameId;
	private String messag;
	private String packageCode;
	/**
	 * Package-private so ServerChildItemClickListener can record the tapped server here.
	 */
	String selectedServerId;
	String selectedServerName;
	private String selectGroupId, selectedGroupName;
	private String productSubtypeId;
	private int  type;
	/**
	 * Parallel lists: serverNames.get(i) is the name of the server whose id is serverIds.get(i).
	 */
	List<String> serverNames;
	List<String> serverIds;
	private Activity activity;
	private ListView serverListView;
	private ProgressBar progressBar;
	ServerSelectListener serverSelectListener;

	public interface ServerSelectListener {
		public void onServerSelected(String serverId, String serverName);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.area_right_fragment_list,
				container, false);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The arguments are read again on every resume, so the selected server and group return to
		// their argument values and the lists start over empty.
		packageCode =  getArguments().getString("package_code");
		
		selectGroupId = getArguments().getString("select_group_id");
		selectedServerId =  getArguments().getString("select_service_id");
		gameId =  getArguments().getString("game_id");
		productSubtypeId =  getArguments().getString("product_subtype_id");
		type =  getArguments().getInt("type");
		serverNames = new ArrayList<String>();
		serverIds = new ArrayList<String>();
		// These views are looked up in the host activity rather than this fragment's layout, so
		// the activity must contain R.id.list and R.id.progress.
		serverListView = (ListView) activity.findViewById(R.id.list);
		serverListView.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) activity.findViewById(R.id.progress);
		progressBar.setVisibility(View.GONE);
		serverAdapter = new AreaListAdapter(activity);
		serverListView.setAdapter(serverAdapter);		
		serverListView.setOnItemClickListener(new ServerChildItemClickListener(this));
		// The bar shows while loading. For group "-1", refreshServerList hides it again straight
		// away.
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// Group "-1" needs no request. Its list holds only the default row when type is 0, and is
		// empty otherwise.
		if ("-1".equals(selectGroupId)) {
			addDefaultOption();
			refreshServerList();
		} else {
			requestServerList(gameId,productSubtypeId, selectGroupId);
		}
	}

	/**
	 * Only type 0 gets the default entry, which has an empty name and the id "-1".
	 */
	private void addDefaultOption() {
		if (type == 0) {
			serverNames.add("");
			serverIds.add("-1");
		}
	}

	private void requestServerList(String gameId, String productSubtypeId,String groupId) {
		GameServerChildListBySubtypeParam param = new GameServerChildListBySubtypeParam();
		param.setGame_id(gameId);
		param.setProduct_subtype_id(productSubtypeId);	
		param.setServer_group_id(groupId);
		// Task id 0 is the only id onSuccess handles.
		requester.enqueue(0, "game.get_game_server_list_by_subtype",param, GameServerChildListModel.class);
	}
	
	public final void setSelectGroupId(String groupId) {
		// A group picked later is not auto-highlighted, because autoSelect stays false for the
		// rest of this instance's life.
		this.autoSelect =  false;
		selectGroupId = groupId;
		if ("-1".equals(selectGroupId)) {
			// Clearing first keeps the default row from being added a second time.
			serverNames.clear();
			serverIds.clear();
			addDefaultOption();
			refreshServerList();
		} else {
			// The list is hidden while loading and shown again by refreshServerList. onError and
			// onCancelled only hide the progress bar.
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			if (serverListView != null) {
				serverListView.setVisibility(View.GONE);
			}
			requestServerList(gameId,productSubtypeId, groupId);
		}
	}

	public final void setServerSelectListener(ServerSelectListener listener) {
		this.serverSelectListener = listener;
	}

	@Override
	public final void onCancelled(int taskId) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onSuccess(int taskId, Object m) throws Exception {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		
		switch (taskId) {
		case 0:
			GameServerChildListModel model = (GameServerChildListModel) m;
			if (model != null) {
				List<GameServerChild> dataServerList = model.getServer_list();
				// A null or empty server list leaves the current lists and adapter untouched and
				// only shows a toast.
				if (dataServerList != null && dataServerList.size() != 0) {
					serverNames.clear();
					serverIds.clear();
					for (int i = 0; i < dataServerList.size(); i++) {
						serverNames.add(dataServerList.get(i).getServer_name());
						serverIds.add(dataServerList.get(i).getServer_id());
						
					}
					refreshServerList();
				} else {
					messag = "";
					AppHelper.showToast(messag);
				}
			}			
			break;

		default:
			break;
		}
		
	}

	@Override
	public final void onError(int taskId, Exception error) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * True until setSelectGroupId runs. It gates both highlight branches in refreshServerList.
	 */
	private boolean autoSelect = true;

	private void refreshServerList() {
		serverAdapter.setItems(serverNames, serverIds);
		// index ends on the last position whose id equals selectedServerId, or 0 when none
		// matches. E.g. ids [-1, 7, 9] with 9 selected give 2. selectedServerId must be non-null,
		// since equals is called on it.
		int index = 0;
		for (int i = 0; i < serverIds.size(); i++) {
			if (selectedServerId.equals(serverIds.get(i))) {
				index = i;
			}
		}
		// For a real preselected id, its row is highlighted, or row 0 when no id matches.
		// setSelectedValue takes the display name, so the adapter matches rows by name.
		if (!"-1".equals(selectedServerId) && autoSelect && serverNames != null && serverNames.size() != 0) {
			selectedGroupName =  serverNames.get(index);
			serverAdapter.setSelectedValue(selectedGroupName);
			serverAdapter.notifyDataSetChanged();;
		}
		// With id "-1" and type 0, index is the position of the "-1" row. That is the default row
		// when addDefaultOption added it, and 0 otherwise.
		if ("-1".equals(selectedServerId) && type == 0 && autoSelect) {
			selectedGroupName =  serverNames.get(index);
			serverAdapter.setSelectedValue(selectedGroupName);	
			serverAdapter.notifyDataSetChanged();;
		}
		serverListView.setVisibility(View.VISIBLE);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}
}
