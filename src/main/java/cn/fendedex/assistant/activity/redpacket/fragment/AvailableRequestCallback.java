/*
 * Applies the result of a red-packet list query to the available fragment by writing straight into
 * its fields. Every outcome first closes the loading dialog and ends the pull-to-refresh
 * animation. A success merges the page into the shared result list, or shows the empty-text view
 * instead of the list. The fragment's reachedEnd flag is set after the first non-empty page. It
 * then decides whether an empty or failed response is ignored or toasted, or hides the list.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.view.View;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.http.base.callback.TaskListener;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketListModel;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 查询请求回调
 *
 */
final class AvailableRequestCallback implements TaskListener {
	final RedPacketAvailableFragment fragment;

	AvailableRequestCallback(RedPacketAvailableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(int taskId, Object object) throws Exception {
		fragment.loadingDialog.cancel();
		fragment.mPullRefreshListView.onRefreshComplete();
		// The cast expects the task to deliver a RedPacketListModel; any other object makes
		// onSuccess throw ClassCastException.
		ArrayList<RedPacketItemModel> data = ((RedPacketListModel) object).getEnvelope_list();

		if (data == null || data.size() == 0) {
			// Once rows have loaded, an empty later page leaves them on screen.
			if (fragment.reachedEnd) {
				return;
			}
			fragment.mPullRefreshListView.setVisibility(View.GONE);
			fragment.rl_txt.setVisibility(View.VISIBLE);
			return;
		}

		fragment.reachedEnd = true;
		// Page 1 replaces the rows and later pages append to them.
		if (fragment.pageNo == 1)
			fragment.result.clear();

		// With pageSize 10, a page of 7 rows turns off pull-up loading, while a full page of 10
		// keeps both directions.
		if(data.size()<fragment.pageSize){
			fragment.mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			fragment.mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}

		fragment.result.addAll(data);
		fragment.mPullRefreshListView.setVisibility(View.VISIBLE);
		fragment.rl_txt.setVisibility(View.GONE);
		fragment.mAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onError(int taskId, Exception error) {
		fragment.loadingDialog.cancel();
		fragment.mPullRefreshListView.onRefreshComplete();
		// Rolls back the increment made for the failed page, so the next pull-up asks for the same
		// page again.
		if (fragment.pageNo > 1)
			fragment.pageNo--;

		if (fragment.reachedEnd) {
			AppHelper.showToast("请求出现异常！");
			return;
		}

		fragment.mPullRefreshListView.setVisibility(View.GONE);
		fragment.rl_txt.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onCancelled(int taskId) {
		fragment.loadingDialog.cancel();
		fragment.mPullRefreshListView.onRefreshComplete();
		AppHelper.showToast("请求取消！");
	}
}
