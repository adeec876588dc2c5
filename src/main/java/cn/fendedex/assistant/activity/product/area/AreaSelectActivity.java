/*
 * Loads the game's server groups for the subtype and, once they arrive, builds both panes.
 * ServerGroupFragment gets the group names, the ids and the index to highlight, and
 * ServerChildFragment gets the game, the subtype, the chosen group and the chosen server. A group
 * tap updates groupId and the right pane; a server tap returns that server with the current group.
 * Empty group_id or service_id extras become "-1", the id also used for 不限.
 */
package cn.fendedex.assistant.activity.product.area;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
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
 * 选择区服：左边大区，右边大区下的区服。extras game_id、product_subtype_id（金币页传 channel_id）、
 * 已选的 group_id、service_id、type（1 发布/修改：没有“不限”）。选中区服后返回 server_id、
 * group_id、server_name。
 */
public class AreaSelectActivity extends FragmentActivity implements View.OnClickListener,
		ServerGroupFragment.GroupSelectListener, ServerChildFragment.ServerSelectListener, TaskListener {

	private String gameId;
	private String productSubtypeId;
	private String groupId;
	private String serverId;
	/**
	 * Defaults to 1 when absent; only type 0 adds the 不限 group.
	 */
	private int type;
	/**
	 * Parallel lists: the name at index i belongs to the id at i.
	 */
	private ArrayList<String> groupNames = new ArrayList<String>();
	private ArrayList<String> groupIds = new ArrayList<String>();
	private ProgressBar progressBar;
	private TextView noDataView;
	private ServerChildFragment childFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_select);
		Intent intent = getIntent();
		gameId = intent.getStringExtra("game_id");
		productSubtypeId = intent.getStringExtra("product_subtype_id");
		if (productSubtypeId == null) {
			productSubtypeId = intent.getStringExtra("channel_id");
		}
		groupId = intent.getStringExtra("group_id");
		serverId = intent.getStringExtra("service_id");
		if (groupId == null || groupId.length() == 0) {
			groupId = "-1";
		}
		if (serverId == null || serverId.length() == 0) {
			serverId = "-1";
		}
		type = intent.getIntExtra("type", 1);
		findViewById(R.id.activity_back_btn).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		noDataView = (TextView) findViewById(R.id.no_data_view);

		GameServerGroupListBySubtypeParam param = new GameServerGroupListBySubtypeParam();
		param.setGame_id(gameId);
		param.setProduct_subtype_id(productSubtypeId);
		new CachedHttpService(this).enqueue(0, "game.get_game_server_group_list_by_subtype", param,
				GameServerGroupListModel.class);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activity_back_btn) {
			finish();
			overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
		}
	}

	@Override
	public final void onSuccess(int requestCode, Object result) throws Exception {
		// The bar is hidden on every outcome: success, error or cancel.
		progressBar.setVisibility(View.GONE);
		GameServerGroupListModel model = (GameServerGroupListModel) result;
		List<GameServerGroup> groups = model == null ? null : model.getGroup_list();
		// No fragments are added when there are no groups, so only the 没有区服 text shows.
		if (groups == null || groups.size() == 0) {
			noDataView.setText("没有区服");
			noDataView.setVisibility(View.VISIBLE);
			return;
		}
		// In type 0 the 不限 entry takes index 0 with id "-1", which shifts every group by one.
		if (type == 0) {
			groupNames.add("不限");
			groupIds.add("-1");
		}
		int selected = 0;
		for (GameServerGroup group : groups) {
			if (group.getGroup_id().equals(groupId)) {
				// The index is taken before the add, so it is the group's position in the final
				// list. With 不限, groups 5 and 7 and groupId "7" it is 2; without 不限 it is 1; a
				// groupId that matches nothing leaves 0.
				selected = groupIds.size();
			}
			groupNames.add(group.getGroup_name());
			groupIds.add(group.getGroup_id());
		}
		// Without 不限 there is no "-1" entry, so a missing choice falls back to the first group and
		// the right pane lists its servers.
		if (type != 0 && "-1".equals(groupId)) {
			groupId = groupIds.get(0);
		}

		ServerGroupFragment groupFragment = new ServerGroupFragment();
		groupFragment.setGroupSelectListener(this);
		Bundle groupArgs = new Bundle();
		groupArgs.putStringArrayList("list", groupNames);
		groupArgs.putStringArrayList("idList", groupIds);
		groupArgs.putInt("index", selected);
		groupFragment.setArguments(groupArgs);

		childFragment = new ServerChildFragment();
		childFragment.setServerSelectListener(this);
		Bundle childArgs = new Bundle();
		childArgs.putString("game_id", gameId);
		childArgs.putString("product_subtype_id", productSubtypeId);
		childArgs.putString("select_group_id", groupId);
		childArgs.putString("select_service_id", serverId);
		childArgs.putInt("type", type);
		childFragment.setArguments(childArgs);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.left_layout, groupFragment, "leftFragment");
		ft.replace(R.id.right_layout, childFragment, "rightFragment");
		ft.commit();
	}

	@Override
	public final void onError(int requestCode, Exception e) {
		progressBar.setVisibility(View.GONE);
		// The exception's message becomes the toast, and the screen stays without panes.
		AppHelper.showToast(e.getMessage());
	}

	@Override
	public final void onCancelled(int requestCode) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onGroupSelected(String groupId) {
		this.groupId = groupId;
		// Kept here as well, so onServerSelected returns the group that was showing when the
		// server was tapped.
		childFragment.setSelectGroupId(groupId);
	}

	@Override
	public final void onServerSelected(String serverId, String serverName) {
		Intent data = new Intent();
		data.putExtra("server_id", serverId);
		// groupId is the current one, which may differ from the group_id extra after a group tap.
		data.putExtra("group_id", groupId);
		data.putExtra("server_name", serverName);
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
	}
}
