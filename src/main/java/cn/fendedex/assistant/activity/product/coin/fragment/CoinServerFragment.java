/*
 * Hosts the two-pane server picker used by the coin list, with server groups on the left and the
 * servers of the chosen group on the right. loadServerGroups must follow onCreateView, because it
 * uses the request helper created there. It builds fresh group and child fragments and fetches the
 * groups for a game and subtype. onSuccess fills parallel name and id lists, puts an entry with id
 * -1 first in the default mode, and installs both panes through the host's support fragment
 * manager. Group picks go to the child pane, while server picks and background taps go to the
 * registered ServerSelectionListener.
 */
package cn.fendedex.assistant.activity.product.coin.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.GameInfoActivity;
import cn.fendedex.assistant.activity.product.account.fragment.ServerChildFragment;
import cn.fendedex.assistant.activity.product.account.fragment.ServerGroupFragment;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroup;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroupListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerGroupListBySubtypeParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏币 游戏服务器列表
 */
public class CoinServerFragment extends Fragment implements View.OnClickListener, ServerChildFragment.ServerSelectListener, ServerGroupFragment.GroupSelectListener, TaskListener {

	/**
	 * pageType is compared to this mode; in it a -1 entry leads the group list, and an unset group
	 * is not replaced by the first one.
	 */
	private final int defaultMode = 0;
	/**
	 * selectedServiceId and selectedGroupId start at -1 in onCreateView and are handed to the
	 * child pane.
	 */
	private String gameId, subtypeId, packageCode, selectedServiceId, selectedGroupId;
	private int pageType;
	private View spaceView;
	/**
	 * Parallel lists, where groupNames.get(i) is shown for groupIds.get(i). loadServerGroups
	 * recreates both, so a new reply never appends to an old one.
	 */
	private ArrayList<String> groupNames, groupIds;

	private Activity activity;
	private CachedHttpService requestHelper;
	private ServerGroupFragment groupFragment;
	private ServerChildFragment childFragment;
	private String emptyMessage;
	/**
	 * Receives server picks and collapse requests; it stays null until setSelectionListener is
	 * called, and each use checks for null.
	 */
	private ServerSelectionListener selectionListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_game_server_account, null);
		requestHelper = new CachedHttpService(this);
		spaceView = root.findViewById(R.id.space_view);
		spaceView.setOnClickListener(this);
		// The host must be a GameInfoActivity, both for this cast and for the fragment transaction
		// in onSuccess.
		packageCode = ((GameInfoActivity)activity).packageName;
		selectedServiceId = "-1";
		selectedGroupId = "-1";
		pageType = defaultMode;
		return root;
	}

	/**
	 * Each call replaces the previous pane fragments and lists; the reply under request code 0
	 * fills them.
	 */
	public final void loadServerGroups(String gameId, String subtypeId) {
		this.gameId = gameId;
		this.subtypeId = subtypeId;
		groupNames = new ArrayList<String>();
		groupIds = new ArrayList<String>();
		groupFragment = new ServerGroupFragment();
		groupFragment.setGroupSelectListener(this);
		 
		childFragment = new ServerChildFragment();
		childFragment.setServerSelectListener(this);
		GameServerGroupListBySubtypeParam listRequest = new GameServerGroupListBySubtypeParam();
		listRequest.setGame_id(gameId);
		listRequest.setProduct_subtype_id(subtypeId);
		requestHelper.enqueue(0, "game.get_game_server_group_list_by_subtype", listRequest, GameServerGroupListModel.class);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.space_view:
			if (selectionListener != null) {
				selectionListener.collapseOptions();
			}
			break;
		}
	}

	@Override
	public final void onCancelled(int requestCode) {}

	@Override
	public final void onSuccess(int requestCode, Object model) throws Exception {
		switch(requestCode) {
		case 0:
			if (model != null) {
				GameServerGroupListModel groupList = (GameServerGroupListModel) model;
				List<GameServerGroup> relList = groupList.getGroup_list();
				// An empty or missing group list stores the message and returns without a
				// transaction, so any panes shown before stay as they were.
				if (relList == null || relList.size() == 0) {
					 
					emptyMessage = "";
					return;
				} else {
					if (pageType == defaultMode) {
						groupNames.add("");
						groupIds.add("-1");
					}
					for (int index = 0; index < relList.size(); index++) {
						groupNames.add(relList.get(index).getGroup_name());
						groupIds.add(relList.get(index).getGroup_id());
					}
					if (activity instanceof GameInfoActivity) {
						int selectedIndex = 0;
						// Picks the position of selectedGroupId and falls back to 0. With the
						// initial -1 in default mode, this is index 0, the entry added just above.
						for (int i = 0; i < groupIds.size(); i++) {
							selectedIndex = selectedGroupId.equals(groupIds.get(i)) ? i : selectedIndex;
						}
						FragmentTransaction transaction = ((GameInfoActivity)activity).getSupportFragmentManager().beginTransaction();

						Bundle groupBundle = new Bundle();
						groupBundle.putStringArrayList("list", groupNames);
						groupBundle.putStringArrayList("idList", groupIds);
						groupBundle.putInt("index", selectedIndex);
						groupFragment.setArguments(groupBundle);
						//左边
						transaction.replace(R.id.left_layout, groupFragment, "leftFragment");
						//右边
						if (groupIds != null && groupIds.size() != 0 ) {
							Bundle childBundle = new Bundle();
							childBundle.putString("package_code", packageCode);
							// Outside the default mode, an unset group falls back to the first
							// group id.
							if (pageType != defaultMode && "-1".equals(selectedGroupId)) {
								selectedGroupId = groupIds.get(0);
							}
							childBundle.putString("game_id", gameId);
							childBundle.putString("product_subtype_id", subtypeId);
							childBundle.putString("select_group_id", selectedGroupId);
							childBundle.putString("select_service_id", selectedServiceId);
							childBundle.putInt("type", pageType);
							childFragment.setArguments(childBundle);
							transaction.replace(R.id.right_layout, childFragment, "rightFragment");
						} 
						// Both panes are replaced in one transaction, so they change together.
						transaction.commit();
					}
				}
			}
			break;
		}
	}

	@Override
	public final void onError(int requestCode, Exception e) {}

	@Override
	public final void onGroupSelected(String groupId) {
		// Group taps are forwarded to the current child pane.
		childFragment.setSelectGroupId(groupId);
	}

	@Override
	public final void onServerSelected(String serverId, String serverName) {
		// Passes the child pane's pick up to the listener; in CoinFragment this rebuilds the
		// filters and reloads page 1.
		if (selectionListener != null) {
			selectionListener.onServerSelected(serverId, serverName);
		}
	}

	public final void setSelectionListener(ServerSelectionListener listener) {
		this.selectionListener = listener;
	}

	/**
	 * Implemented by CoinFragment: onServerSelected receives the pick (id -1 there means no server
	 * filter), and collapseOptions closes the open panels.
	 */
	public interface ServerSelectionListener {
		abstract void onServerSelected(String serverId, String serverName);
		abstract void collapseOptions();
	}

}
