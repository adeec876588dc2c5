/*
 * Shows the member's red packets of status -1 in the same list layout as the available tab, with
 * its own no-packets text and a footer row. Setup in onCreateView mirrors the available fragment,
 * but here the loading dialog opens only together with the first request, when the page first
 * becomes visible. Each row shows the packet's id, title, constraints, platform, amount and
 * start~end date range, with the status label and button hidden.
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

public class RedPacketExpireFragment extends Fragment {
	ExpiredItemAdapter mAdapter;
	PullToRefreshListView mPullRefreshListView;
	ListView mActualListView;
	/**
	 * Backing list handed to the adapter; it is package-visible for the listener classes
	 * constructed with this fragment.
	 */
	ArrayList<RedPacketItemModel> result;
	/**
	 * Set on the first visible call so that the dialog and the first request happen only once.
	 */
	private boolean loaded = false;
	LoadingDialog loadingDialog;
	private View loadingView;
	private Activity myActivity;
	RelativeLayout rl_txt;
	/**
	 * Page number sent as start_no in loadData.
	 */
	int pageNo=1;
	int pageSize=10;
	boolean flg=false;
	View nofooter;
	//刷新的监听
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new ExpireRefreshListener(this);
	// 子项点击的监听
	AdapterView.OnItemClickListener itemClickListener = new ExpireItemClickListener(this);

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity=activity;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the available tab's layout, so the same view ids are found below.
		View rootView = inflater.inflate(R.layout.fragment_red_packet_available, null);
		rl_txt = (RelativeLayout) rootView.findViewById(R.id.rl_txt);

		result= new ArrayList<RedPacketItemModel>();
		mAdapter = new ExpiredItemAdapter(result);
		loadingDialog=new LoadingDialog(myActivity);
		// 获取试图的中PullToRefreshListView
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		// 获取试图中的Listview部分，父亲子亲面的关系 ，所以可以相互转换
		mActualListView = (ListView) mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(refreshListener);
		loadingView = inflater.inflate(R.layout.loading_list_view,null);
		mPullRefreshListView.setEmptyView(loadingView);
		mActualListView.setAdapter(mAdapter);
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setOnItemClickListener(itemClickListener);
		// text1 belongs to the shared layout; setting it here gives this tab its own no-packets
		// message.
		TextView status_id = (TextView) rootView.findViewById(R.id.text1);
		status_id.setText("亲，您没有过期红包！");


		// Wrapping nofooter in a LinearLayout lets it be hidden while the footer row itself stays
		// in the list.
		nofooter=LayoutInflater.from(getActivity()).inflate(R.layout.no_more_data_layout, null);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.addView(nofooter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mActualListView.addFooterView(layout);
		nofooter.setVisibility(View.GONE);
		//滚动时，处理底部试图的显示和隐藏
		mPullRefreshListView.setOnLastItemVisibleListener(new ExpireEmptyStateListener(this));

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !loaded) {
			loaded = true;
			// Shown just before the first request, so the dialog covers that load only.
			loadingDialog.showWithTip("正在加载数据");
			loadData();
		}
	}

	/**
	 * Same request as the other tabs except for status -1. pageNo and pageSize come from the
	 * fields, and the reply goes to the callback built with this fragment.
	 */
	final void loadData() {
		RedPacketParam pa=new RedPacketParam();
		pa.setStatus(-1);
		pa.setUid(AppPrefs.getMemberInfo().getUid());
		pa.setStart_no(pageNo);
		pa.setPage_size(pageSize);
		CachedHttpService http = new CachedHttpService(new ExpireRequestCallback(this));
		http.enqueue(1000, "envelope.get_myredenvelope_list", pa, RedPacketListModel.class);
	}


	/**
	 * Rows reuse the available tab's item layout and bind only fixed text from the item; no time
	 * arithmetic is done.
	 */
	final class ExpiredItemAdapter extends ArrayAdapter<RedPacketItemModel> {
		public ExpiredItemAdapter(ArrayList<RedPacketItemModel> result) {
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
			// The label is set and then hidden, so these rows never show a status even though the
			// layout has one.
			status_id.setText("已过期");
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
			//按钮
			Button bt_buy = (Button) convertView.findViewById(R.id.buy);

			orderIndextitle.setText(result.get(position).getTitle());
			title_id.setText(result.get(position).getConstraints());
			tvPlatform.setText(result.get(position).getPlatform());
			denomination.setText(result.get(position).getDenomination() + "");

			// Element 0 of each split is the date before the first space; a value with no space
			// yields the whole string.
			String[] temStartTime=result.get(position).getStart_time().split(" ");//开始时间
			String[] temEndTime=result.get(position).getEnd_time().split(" ");//结束时间
			tvTitleDescription.setText(temStartTime[0]+"~"+temEndTime[0]);
			// Hidden on every bind, so a recycled row never shows the button.
			bt_buy.setVisibility(View.GONE);

			return convertView;
		}
	}
}
