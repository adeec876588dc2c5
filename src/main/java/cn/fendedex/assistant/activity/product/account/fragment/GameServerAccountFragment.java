/*
 * Lets the user pick a game server from a group list beside a server list. loadServerGroups
 * fetches the groups for a game and product subtype. onSuccess then places a ServerGroupFragment
 * and a ServerChildFragment into the left and right layouts. A chosen group is forwarded to the
 * child fragment; a chosen server and taps on the surrounding space go to the
 * ServerAccountListener. Selection state (groupId, serviceId, type) starts at "-1", "-1" and 0 in
 * onCreateView.
 */
package cn.fendedex.assistant.activity.product.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroup;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroupListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerGroupListBySubtypeParam;

import java.util.ArrayList;
import java.util.List;

public class GameServerAccountFragment extends Fragment implements
		OnClickListener, ServerChildFragment.ServerSelectListener,
		ServerGroupFragment.GroupSelectListener, TaskListener {

	private final int GAME_SERVER_GROUP_LIST = 0;
	private View spaceView;
	private String gameId;
	private String productSubtypeId;
	private ArrayList<String> groupNames;
	private ArrayList<String> groupIds;
	private ServerGroupFragment groupFragment;
	private ServerChildFragment childFragment;
	private String packageCode;
	private String serviceId;
	private String groupId;
	private int type;
	private String errorMsg;

	/**
	 * Stored in onAttach. onCreateView reads the package name from it, and onSuccess uses its
	 * fragment manager; both assume a GameInfoActivity.
	 */
	private Activity mActivity;

	private ServerAccountListener listener;

	private CachedHttpService httpRequester;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_server_account,
				null);
		httpRequester = new CachedHttpService(this);
		spaceView = view.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		packageCode = ((GameInfoActivity) mActivity).packageName;
		serviceId = "-1";
		groupId = "-1";
		type = 0;

		return view;
	}

	/**
	 * Call only after onCreateView, which creates httpRequester. Each call starts with empty name
	 * and id lists and new pane fragments, so earlier results are dropped. The new fragments can
	 * still take arguments, because setArguments fails on a fragment that is already added.
	 */
	public final void loadServerGroups(String gameId,
			String productSubtypeId) {
		this.gameId = gameId;
		this.productSubtypeId = productSubtypeId;
		groupNames = new ArrayList<String>();
		groupIds = new ArrayList<String>();
		groupFragment = new ServerGroupFragment();
		groupFragment.setGroupSelectListener(this);
		childFragment = new ServerChildFragment();
		childFragment.setServerSelectListener(this);
		GameServerGroupListBySubtypeParam rq = new GameServerGroupListBySubtypeParam();
		rq.setGame_id(gameId);
		rq.setProduct_subtype_id(productSubtypeId);
		httpRequester.enqueue(GAME_SERVER_GROUP_LIST, "game.get_game_server_group_list_by_subtype", rq,
				GameServerGroupListModel.class);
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
	 * Only the right-hand server list reacts; the chosen group is not stored in this.groupId.
	 */
	@Override
	public final void onGroupSelected(String groupId) {
		childFragment.setSelectGroupId(groupId);
	}

	@Override
	public final void onServerSelected(String serviceId,
			String serviceName) {
		if (listener != null) {
			listener.onServerSelectionChanged(serviceId, serviceName);
		}
	}

	public final void setServerAccountListener(
			GameServerAccountFragment.ServerAccountListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onCancelled(int requestCode) {

	}

	@Override
	public final void onSuccess(int requestCode, Object result)
			throws Exception {
		switch (requestCode) {
		case GAME_SERVER_GROUP_LIST:
			GameServerGroupListModel rp = (GameServerGroupListModel) result;
			if (rp != null) {
				List<GameServerGroup> serverGroups = rp.getGroup_list();
				if (serverGroups != null && serverGroups.size() != 0) {
					// With type 0 the lists start with a no-limit entry whose id is "-1", and the
					// groups from the reply follow it.
					if (type == 0) {
						// 默认添加一个不限
						groupNames.add("不限");
						groupIds.add("-1");
					}
					for (int i = 0; i < serverGroups.size(); i++) {
						GameServerGroup entity = serverGroups.get(i);
						groupNames.add(entity.getGroup_name());
						groupIds.add(entity.getGroup_id());
					}
					if (mActivity instanceof GameInfoActivity) {
						int defaultIndex = 0;

						// Finds the position of the current groupId; e.g. ids ["-1","12","15"]
						// with groupId "-1" give index 0. If nothing matches, index 0 is kept. The
						// loop variable shadows the field, hence this.groupId.
						for (int i = 0; i < groupIds.size(); i++) {
							String groupId = groupIds.get(i);
							if (this.groupId.equals(groupId)) {
								defaultIndex = i;
							}
						}
						FragmentManager fm = ((GameInfoActivity) mActivity)
								.getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("list", groupNames);
						bundle.putStringArrayList("idList", groupIds);
						bundle.putInt("index", defaultIndex);
						groupFragment.setArguments(bundle);
						ft.replace(R.id.left_layout, groupFragment,
								"leftFragment");
						if (groupIds != null && groupIds.size() != 0) {
							Bundle bundle2 = new Bundle();
							bundle2.putString("package_code", packageCode);
							if (type != 0) {
								// For a nonzero type, the "-1" placeholder is replaced by the
								// first id in the list. Here groupId refers to the field again.
								if ("-1".equals(groupId)) {
									groupId = groupIds.get(0);
								}
							}
							bundle2.putString("game_id", gameId);
							bundle2.putString("product_subtype_id",
									productSubtypeId);
							bundle2.putString("select_group_id", groupId);
							bundle2.putString("select_service_id", serviceId);
							bundle2.putInt("type", type);
							childFragment.setArguments(bundle2);
							ft.replace(R.id.right_layout, childFragment,
									"rightFragment");
						}
						// Both replacements go in one transaction, so the two panes appear
						// together.
						ft.commit();
					}
				} else {
					// Only this text is recorded; no fragments are placed when the list is empty.
					errorMsg = "没有区服";
				}
			}
			break;
		}
	}

	@Override
	public final void onError(int requestCode, Exception error) {

	}

	public static interface ServerAccountListener {

		void onSpaceClicked();

		void onServerSelectionChanged(String serviceId, String serviceName);
	}

}
