/*
 * Shows the member's red packets of status 1 in a pull-to-refresh list that can be pulled from
 * both ends, paged by pageNo and pageSize. Setup mirrors the other red packet tabs: the view,
 * adapter and footer row are built in onCreateView, and the first request is sent with a loading
 * dialog when the page first becomes visible. Each row shows the use time in place of the date
 * range. Each row also shows a visible 查看订单 button whose click listener is given that row's
 * position.
 */
package cn.fendedex.assistant.activity.redpacket.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.http.CachedHttpService;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketItemModel;
import cn.fendedex.assistant.http.vo.model.redpacket.RedPacketListModel;
import cn.fendedex.assistant.http.vo.param.redpacket.RedPacketParam;
import cn.fendedex.assistant.util.AppPrefs;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class RedPacketUsedFragment extends Fragment {
	UsedItemAdapter mAdapter;
	PullToRefreshListView mPullRefreshListView;
	ListView mActualListView;
	/**
	 * Backing list passed to the adapter; the listener classes built with this fragment can reach
	 * it because it is package-visible.
	 */
	ArrayList<RedPacketItemModel> result;
	/**
	 * Guards the one-time first load in setUserVisibleHint.
	 */
	private boolean loaded = false;
	LoadingDialog loadingDialog;
	private View loadingView;
	Activity myActivity;
	RelativeLayout rl_txt;
	/**
	 * Sent as start_no in loadData; it starts at 1.
	 */
	int pageNo=1;
	int pageSize=10;
	boolean flg=false;
	View footView;
	//刷新的监听
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new UsedRefreshListener(this);
	// 子项点击的监听
	AdapterView.OnItemClickListener itemClickListener = new UsedItemClickListener(this);

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity=activity;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same layout as the available tab; here only the empty-list text and the pull mode
		// differ.
		View rootView = inflater.inflate(R.layout.fragment_red_packet_available, null);
		rl_txt = (RelativeLayout) rootView.findViewById(R.id.rl_txt);

		result= new ArrayList<RedPacketItemModel>();
		mAdapter = new UsedItemAdapter(result);
		loadingDialog=new LoadingDialog(myActivity);
		// 获取试图的中PullToRefreshListView
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		// 获取试图中的Listview部分，父亲子亲面的关系 ，所以可以相互转换
		mActualListView = (ListView) mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		// BOTH lets the list be pulled from either end, unlike the other two tabs, which use
		// PULL_FROM_START.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(refreshListener);
		loadingView = inflater.inflate(R.layout.loading_list_view,null);
		mPullRefreshListView.setEmptyView(loadingView);
		mActualListView.setAdapter(mAdapter);
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setOnItemClickListener(itemClickListener);
		TextView status_id = (TextView) rootView.findViewById(R.id.text1);
		status_id.setText("亲，您没有已使用红包！");

		footView=LayoutInflater.from(getActivity()).inflate(R.layout.no_more_data_layout, null);
		LinearLayout layout = new LinearLayout(getActivity());
		// footView sits inside a LinearLayout that is the actual footer row, so toggling footView
		// hides only its content.
		layout.addView(footView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mActualListView.addFooterView(layout);
		footView.setVisibility(View.GONE);
		//滚动时，处理底部试图的显示和隐藏
		mPullRefreshListView.setOnLastItemVisibleListener(new UsedEmptyStateListener(this));
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !loaded) {
			loaded = true;
			// Shown together with the first request, not at view creation.
			loadingDialog.showWithTip("正在加载数据");
			loadData();
		}
	}

	/**
	 * Status 1 is what sets this tab apart from the other two; the rest of the request and the
	 * hand-off to the callback are the same.
	 */
	final void loadData() {
		RedPacketParam pa=new RedPacketParam();
		pa.setStatus(1);
		pa.setUid(AppPrefs.getMemberInfo().getUid());
		pa.setStart_no(pageNo);
		pa.setPage_size(pageSize);
		CachedHttpService http = new CachedHttpService(new UsedRequestCallback(this));
		http.enqueue(1000, "envelope.get_myredenvelope_list", pa, RedPacketListModel.class);
	}




	final class UsedItemAdapter extends ArrayAdapter<RedPacketItemModel> {
		/**
		 * Passes result to the superclass, so getView's position indexes the same list the adapter
		 * counts.
		 */
		public UsedItemAdapter(ArrayList<RedPacketItemModel> result) {
			super(myActivity, 0, result);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getView方法如果不使用缓存，会使得自定义列表加载起来很慢，因为每次在显示之前都会重新绘制
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_red_packet_available_item, null);
			}
			//礼券name
			TextView nameView = (TextView) convertView.findViewById(R.id.gift_title);
			nameView.setText("红包 " + result.get(position).getId());
			//状态
			TextView status_id = (TextView) convertView.findViewById(R.id.status);
			// The text is set but the label is hidden, so no status shows on these rows.
			status_id.setText("已使用");
			status_id.setVisibility(View.GONE);

			// 标题
			TextView orderIndextitle = (TextView) convertView.findViewById(R.id.title);
			// 满足份额
			TextView title_id = (TextView) convertView.findViewById(R.id.min_price);
			// 使用平台
			TextView tvPlatform = (TextView) convertView.findViewById(R.id.place);
			// 对应红包的金额
			TextView denomination = (TextView) convertView.findViewById(R.id.denomination);
			//描述
			TextView tvTitleDescription = (TextView) convertView.findViewById(R.id.end_time);
			//文字
			TextView textView = (TextView) convertView.findViewById(R.id.end_time_title);


			orderIndextitle.setText(result.get(position).getTitle());
			title_id.setText(result.get(position).getConstraints());
			tvPlatform.setText(result.get(position).getPlatform());
			denomination.setText(result.get(position).getDenomination() + "");
			// The end_time views are reused: the title reads 使用时间 and the value shows getUse_time
			// instead of a date range.
			textView.setText("使用时间: ");
			tvTitleDescription.setText(result.get(position).getUse_time());

			Button bt_buy = (Button) convertView.findViewById(R.id.buy);
			// Made visible on each bind, whereas the other tabs hide the same button.
			bt_buy.setVisibility(View.VISIBLE);
			bt_buy.setText("查看订单");
			// A new listener per bind carries the current position, so a recycled row's button
			// refers to the item that row now shows.
			bt_buy.setOnClickListener(new UsedEnvelopeClickListener(this, position));
			return convertView;
		}
	}

}
