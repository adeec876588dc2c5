/*
 * A floating panel for picking a game server in two steps: a list of server groups, then a grid of
 * the servers in the selected group. setupViews binds empty lists to both adapters and requests
 * the groups for the game and product subtype. When the groups arrive, the servers of the first
 * group are requested at once. Tapping a group calls requestServerList for that group. Replies are
 * told apart by request code, 0 for groups and 1 for servers, and every callback hides the
 * progress bar.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.adapter.AreaChildAdapter;
import cn.fendedex.assistant.floatview.adapter.ServerGroupAdapter;
import cn.fendedex.assistant.floatview.base.FvBaseView;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.area.GameServerChild;
import cn.fendedex.assistant.http.vo.model.area.GameServerChildListModel;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroup;
import cn.fendedex.assistant.http.vo.model.area.GameServerGroupListModel;
import cn.fendedex.assistant.http.vo.param.area.GameServerChildListBySubtypeParam;
import cn.fendedex.assistant.http.vo.param.area.GameServerGroupListBySubtypeParam;

import java.util.ArrayList;
import java.util.List;

public final class FvGameServerView extends FvBaseView implements View.OnClickListener, TaskListener {

	/**
	 * 区服分组列表
	 */
	ArrayList<GameServerGroup> groups;

	/**
	 * 区服列表
	 */
	ArrayList<GameServerChild> servers;

	/**
	 * One client serves both requests. Its listener is this view, so both replies come back to
	 * onSuccess or onError.
	 */
	CachedHttpService httpClient;
	private TextView backButton;
	private ListView groupListView;
	private GridView serverGridView;
	private LinearLayout serverAreaLayout;
	private View noDataView;
	private AreaChildAdapter serverAdapter;
	ServerGroupAdapter groupAdapter;

	private ProgressBar progressBar;
	/**
	 * Both ids are sent with every group request and every server request.
	 */
	String productSubtypeId, gameId;
	private String packageCode;

	/**
	 * The two codes are distinct constants, so the callbacks can use them as case labels and tell
	 * the replies apart.
	 */
	private final int groupRequestCode = 0;
	private final int serverRequestCode = 1;

	public FvGameServerView(Context context, String packageCode, String gameId, String productSubtypeId, Handler resultHandler) {
		super(context);

		this.packageCode = packageCode;
		this.gameId = gameId;
		this.productSubtypeId = productSubtypeId;
		this.resultHandler = resultHandler;
	}

	@Override
	public void setupViews() {
		setContentLayout(R.layout.fv_game_server);
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		httpClient = new CachedHttpService(this);

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		noDataView = findViewById(R.id.no_data_include);
		// Puts this panel's no-data message into the text view of the shared no-data layout.
		TextView tv = (TextView) noDataView.findViewById(R.id.text_view);
		tv.setText("很抱歉，没有数据！");
		serverAreaLayout = (LinearLayout) findViewById(R.id.server_area_layout);

		groups = new ArrayList<GameServerGroup>();
		groupListView = (ListView) findViewById(R.id.group_listview);
		groupAdapter = new ServerGroupAdapter(getContext(), groups);
		groupListView.setAdapter(groupAdapter);
		groupListView.setSelection(0);
		groupListView.setOnItemClickListener(new GameServerGroupClickListener(this));

		servers = new ArrayList<GameServerChild>();
		serverGridView = (GridView) findViewById(R.id.child_gridview);
		serverAdapter = new AreaChildAdapter(getContext(), servers);
		serverGridView.setAdapter(serverAdapter);
		serverGridView.setSelection(0);
		serverGridView.setOnItemClickListener(new GameServerChildClickListener(this));

		progressBar.setVisibility(View.VISIBLE);

		GameServerGroupListBySubtypeParam gameServerGroupListBySubtypeParam = new GameServerGroupListBySubtypeParam();
		gameServerGroupListBySubtypeParam.setGame_id(this.gameId);
		gameServerGroupListBySubtypeParam.setProduct_subtype_id(this.productSubtypeId);
		httpClient.enqueue(groupRequestCode, "game.get_game_server_group_list_by_subtype", gameServerGroupListBySubtypeParam, GameServerGroupListModel.class);
	}

	// 请求指定分组下的区服列表
	void requestServerList(String serverGroupId) {
		// Builds the same request that onSuccess sends for the first group, but for the given
		// group id. The reply is handled under serverRequestCode.
		GameServerChildListBySubtypeParam gameServerChildListBySubtypeParam = new GameServerChildListBySubtypeParam();
		gameServerChildListBySubtypeParam.setGame_id(this.gameId);
		gameServerChildListBySubtypeParam.setProduct_subtype_id(this.productSubtypeId);
		gameServerChildListBySubtypeParam.setServer_group_id(serverGroupId);

		// The progress bar is not shown again for this request.
		httpClient.enqueue(serverRequestCode, "game.get_game_server_list_by_subtype", gameServerChildListBySubtypeParam, GameServerChildListModel.class);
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
			case groupRequestCode:
				GameServerGroupListModel model = (GameServerGroupListModel) ret;
				if (model != null) {
					List<GameServerGroup> infoList = model.getGroup_list();
					// A null or empty group list leaves groups unchanged and sends no server
					// request.
					if (infoList != null && infoList.size() > 0) {
						this.groups.clear();
						this.groups.addAll(infoList);
						groupAdapter.notifyDataSetChanged();

						// The first group's servers load without a tap. For example, groups [g1,
						// g2] lead to a server request for g1's group id.
						GameServerChildListBySubtypeParam gameServerChildListBySubtypeParam = new GameServerChildListBySubtypeParam();
						gameServerChildListBySubtypeParam.setGame_id(this.gameId);
						gameServerChildListBySubtypeParam.setProduct_subtype_id(this.productSubtypeId);
						gameServerChildListBySubtypeParam.setServer_group_id(this.groups.get(0).getGroup_id());

						httpClient.enqueue(serverRequestCode, "game.get_game_server_list_by_subtype", gameServerChildListBySubtypeParam, GameServerChildListModel.class);
					}
				}
				break;

			case serverRequestCode:
				GameServerChildListModel gameServerChildListModel = (GameServerChildListModel) ret;
				// The list is cleared before the null check, so a null reply also empties it, but
				// in that case the adapter is not notified.
				this.servers.clear();
				if (gameServerChildListModel != null) {
					List<GameServerChild> childInfoList = gameServerChildListModel.getServer_list();
					// A null or empty server list leaves the list empty, so no server of the
					// previous group stays on screen. The adapter is notified either way.
					if (childInfoList != null && childInfoList.size() > 0) {
						this.servers.addAll(childInfoList);
					}
					serverAdapter.notifyDataSetChanged();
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
			case groupRequestCode:
				// Both failures show the same no-server-info toast, and the lists keep their
				// previous contents.
				AppHelper.showToast("暂无区服信息");
				break;
			case serverRequestCode:
				AppHelper.showToast("暂无区服信息");
				break;
			default:
				break;
		}
	}

	/**
	 * Supplied by the caller through the constructor.
	 */
	Handler resultHandler;
}
