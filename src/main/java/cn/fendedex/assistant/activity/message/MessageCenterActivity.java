/*
 * Keeps a local LitePal copy of the member's messages and lists it, while the server only supplies
 * what is newer. getData lists the stored rows at once, then loadLatest asks for the rows after
 * lastMyThing. onSuccess saves what arrives, and onListDone closes the dialog, clears the flags
 * and calls loadPage, which re-reads the table, so the list is always rebuilt from storage and not
 * from the response. Every loadPage also leaves edit mode through resetSelection. Deletion goes
 * through deleteMessages, whose reply goes to its own callback and not to this activity's
 * TaskListener methods.
 */
package cn.fendedex.assistant.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.BaseActivity;
import cn.fendedex.assistant.activity.message.adapter.MessageListAdapter;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterDeleteModel;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterListModel;
import cn.fendedex.assistant.http.vo.model.message.MessageCenterModel;
import cn.fendedex.assistant.http.vo.model.order.GeneralModel;
import cn.fendedex.assistant.http.vo.param.message.MessageCenterDeleteParam;
import cn.fendedex.assistant.http.vo.param.message.MessageCenterParam;
import cn.fendedex.assistant.http.vo.param.message.MessageCenterStatusParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息中心: the messages stored locally (LitePal), newest first, 10 more per pull-up; new ones are
 * fetched from the server after the newest stored myThing (on open and on pull-down) and stored.
 * A tap marks a message read and opens its detail; "编辑" shows the check boxes and the delete bar.
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TaskListener {

	/**
	 * Rows added to the list per page; loadPage shows offset + PAGE_SIZE rows, so offset 10 with
	 * 25 stored shows 20.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Request codes passed to enqueue and handed back to onSuccess, onError and onCancelled; only
	 * LIST_REQUEST replies change the list.
	 */
	private static final int LIST_REQUEST = 1;
	private static final int READ_REQUEST = 2;
	private static final int DELETE_REQUEST = 3;

	MessageListAdapter adapter;
	List<MessageCenterModel> messages = new ArrayList<MessageCenterModel>();
	PullToRefreshGridView pullToRefreshView;
	GridViewWithHeaderAndFooter gridView;
	/** the footer below the last message ("没有更多数据了"), shown when every stored message is listed */
	View deleteBar;
	private View editBar;
	private CheckBox checkAll;
	TextView checkText;
	/**
	 * Ids of the checked messages, kept in two lists: the model ids go to
	 * MessageCenterDeleteCallback and the thing ids to msg.del_msg; resetSelection clears both
	 * together.
	 */
	List<Integer> selectedModelIds = new ArrayList<Integer>();
	List<Integer> selectedThingIds = new ArrayList<Integer>();
	/** messages listed beyond the first page */
	int offset;
	/** myThing of the newest stored message: the server sends the messages after it */
	int lastMyThing;
	/**
	 * True from loadLatest until its reply, error or cancel reaches onListDone.
	 */
	boolean loading;
	/** a pull-down reload (its header shows the progress, so no loading dialog) */
	boolean reloading;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.activity_message_center);
	}

	@Override
	protected void setupView() {
		super.setupView();
		((TextView) findViewById(R.id.activity_title)).setText("消息中心");
		findViewById(R.id.activity_back_btn).setOnClickListener(this);
		findViewById(R.id.handler_button).setOnClickListener(this);
		this.editBar = findViewById(R.id.edit_bar);
		this.checkAll = (CheckBox) findViewById(R.id.check_all);
		this.checkText = (TextView) findViewById(R.id.check_text);
		this.checkAll.setOnCheckedChangeListener(new MessageCenterCheckChangeListener(this));
		findViewById(R.id.delete_button).setOnClickListener(new MessageCenterDeleteClickListener(this));
		findViewById(R.id.cancel_button).setOnClickListener(new MessageCenterReloadListener(this));

		this.pullToRefreshView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		this.gridView = this.pullToRefreshView.getRefreshableView();
		this.deleteBar = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
		this.gridView.addFooterView(this.deleteBar);
		this.deleteBar.setVisibility(View.GONE);
		this.adapter = new MessageListAdapter(this, this.messages);
		this.gridView.setAdapter(this.adapter);
		this.pullToRefreshView.setEmptyView(findViewById(R.id.empty_view));
		this.pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.pullToRefreshView.setOnRefreshListener(new MessageCenterRefreshListener(this));
		this.pullToRefreshView.setOnLastItemVisibleListener(new MessageCenterScrollListener(this));
		this.pullToRefreshView.setOnItemClickListener(this);
	}

	@Override
	protected void getData() {
		// The stored messages show at once; the new ones follow from the server.
		this.offset = 0;
		loadPage();
		// findLast gives the last saved row; with an empty table it is null, and last_id 0 is
		// sent.
		MessageCenterModel newest = DataSupport.findLast(MessageCenterModel.class);
		this.lastMyThing = newest == null ? 0 : newest.getMyThing();
		loadLatest();
	}

	/** Asks the server for the messages after lastMyThing. */
	final void loadLatest() {
		this.loading = true;
		// onListDone clears reloading again, so each pull-down must set it before calling here, or
		// the dialog appears over the pull header.
		if (!this.reloading) {
			loading("努力加载中");
		}
		MessageCenterParam param = new MessageCenterParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		param.setLast_id(this.lastMyThing);
		new CachedHttpService(this).enqueue(LIST_REQUEST, "msg.get_msg", param, MessageCenterListModel.class);
	}

	/** Lists the stored messages, newest first, up to offset + one page. */
	final void loadPage() {
		List<MessageCenterModel> all = DataSupport.findAll(MessageCenterModel.class);
		// Reversed so the last saved rows come first.
		Collections.reverse(all);
		this.messages.clear();
		// Math.min keeps subList in range: with 18 stored and offset 10 the limit is 18, not 20.
		this.messages.addAll(all.subList(0, Math.min(all.size(), this.offset + PAGE_SIZE)));
		// Pull-up (BOTH) is offered only while stored rows remain unlisted: 20 of 25 shown gives
		// BOTH, 18 of 18 gives PULL_FROM_START.
		this.pullToRefreshView.setMode(this.messages.size() < all.size() ? PullToRefreshBase.Mode.BOTH
				: PullToRefreshBase.Mode.PULL_FROM_START);
		resetSelection(this);
		// Ends any pull-to-refresh animation, whether this listing came from a pull or from a
		// reply.
		this.pullToRefreshView.onRefreshComplete();
	}

	/** Leaves the edit mode: nothing selected, check boxes and delete bar hidden. */
	static void resetSelection(MessageCenterActivity activity) {
		activity.selectedModelIds.clear();
		activity.selectedThingIds.clear();
		activity.checkAll.setChecked(false);
		activity.adapter.selectAll(false);
		activity.adapter.setSelectionMode(false);
		activity.editBar.setVisibility(View.GONE);
	}

	/** Deletes the selected messages on the server; MessageCenterDeleteCallback then drops them here. */
	static void deleteMessages(MessageCenterActivity activity, List<Integer> modelIds, List<Integer> thingIds) {
		activity.loading("正在删除");
		MessageCenterDeleteParam param = new MessageCenterDeleteParam();
		param.setUid(AppPrefs.getMemberInfo().getUid());
		// Both lists are copied, so a later resetSelection, which clears the activity's lists,
		// cannot empty what is sent or what the callback removes.
		param.setThing_ids(new ArrayList<Integer>(thingIds));
		new CachedHttpService(new MessageCenterDeleteCallback(activity, new ArrayList<Integer>(modelIds)))
				.enqueue(DELETE_REQUEST, "msg.del_msg", param, MessageCenterDeleteModel.class);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_back_btn:
			finish();
			break;
		case R.id.handler_button:
			// Edit mode is not entered on an empty list, where there would be nothing to select.
			if (this.messages.size() > 0) {
				this.adapter.setSelectionMode(true);
				this.editBar.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored in edit mode, and positions past the messages, such as the footer added
		// in setupView, are not looked up.
		if (this.editBar.getVisibility() == View.VISIBLE || position >= this.messages.size()) {
			return;
		}
		MessageCenterModel model = this.messages.get(position);
		// Only an unread message is marked. The row is changed and saved locally first, so the
		// list shows it as read at once. The server call's result is not applied back, and a
		// failure only shows its toast in onError.
		if (model.getIs_readed() == 0) {
			model.setIs_readed(1);
			model.save();
			this.adapter.notifyDataSetChanged();
			MessageCenterStatusParam param = new MessageCenterStatusParam();
			param.setUid(AppPrefs.getMemberInfo().getUid());
			param.setMsg_id(model.getModelId());
			param.setStatus(1);
			new CachedHttpService(this).enqueue(READ_REQUEST, "msg.set_msg_status", param, GeneralModel.class);
		}
		Intent intent = new Intent(this, MessageCenterDetailActivity.class);
		intent.putExtra("model", model);
		startActivity(intent);
		overridePendingTransition(R.anim.a_to_b_of_in_1, R.anim.a_to_b_of_out_1);
	}

	@Override
	public void onSuccess(int requestCode, Object result) throws Exception {
		// Read-status replies need no handling, and delete replies go to
		// MessageCenterDeleteCallback instead.
		if (requestCode != LIST_REQUEST) {
			return;
		}
		// A null result or a missing list saves nothing but still ends the load.
		List<MessageCenterModel> list = result == null ? null : ((MessageCenterListModel) result).getMsgList();
		if (list != null) {
			for (MessageCenterModel model : list) {
				model.save();
			}
		}
		onListDone();
	}

	@Override
	public void onError(int requestCode, Exception exception) {
		// A failed list load ends the same way as a successful one, so the dialog and flags never
		// stay set; the toast shows for every request code.
		if (requestCode == LIST_REQUEST) {
			onListDone();
		}
		if (exception != null) {
			AppHelper.showToast(exception.getMessage());
		}
	}

	@Override
	public void onCancelled(int requestCode) {
		if (requestCode == LIST_REQUEST) {
			onListDone();
		}
	}

	private void onListDone() {
		// Order matters: loadPage runs last so the rows just saved in onSuccess are read back into
		// the list.
		destroyDialog();
		this.loading = false;
		this.reloading = false;
		loadPage();
	}
}
