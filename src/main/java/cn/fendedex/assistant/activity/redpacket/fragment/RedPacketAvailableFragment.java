/*
 * Shows the signed-in member's red packets of status 0 in a pull-to-refresh list, requested ten
 * per page. onCreateView builds the list, adapter and footer. The first request goes out the first
 * time the fragment becomes visible. The listener classes in this package drive paging, item taps
 * and the footer through the package-visible fields. Each row is labelled usable or pending by its
 * start time, and from its end time it shows a day, hour or minute countdown or else the start~end
 * date range.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RedPacketAvailableFragment extends Fragment {
	RedPacketAvailableFragment.AvailableItemAdapter mAdapter;
	PullToRefreshListView mPullRefreshListView;
	ListView mActualListView;
	/**
	 * Backing list of the adapter, created in onCreateView; the item click listener indexes into
	 * it with the header offset removed.
	 */
	ArrayList<RedPacketItemModel> result;
	Activity myActivity;
	/**
	 * Guards setUserVisibleHint so that only the first time the page becomes visible triggers a
	 * load.
	 */
	private boolean loaded = false;
	LoadingDialog loadingDialog;
	private View loadingView;
	RelativeLayout rl_txt;
	/**
	 * Page number sent as start_no; the refresh listener resets it to 1 or increments it before
	 * each loadData.
	 */
	int pageNo=1;
	int pageSize=10;
	boolean reachedEnd=false;
	View footView;
	//刷新的监听
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new AvailableRefreshListener(this);
	// 子项点击的监听和跳转
	AdapterView.OnItemClickListener itemClickListener = new AvailableItemClickListener(this);

	/**
	 * onAttach runs before onCreateView, so the adapter and dialog built there can use this
	 * activity.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity=activity;
	}

	//创建试图
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_red_packet_available, null);
		rl_txt = (RelativeLayout) rootView.findViewById(R.id.rl_txt);
		result= new ArrayList<RedPacketItemModel>();
		mAdapter = new AvailableItemAdapter(result);
		loadingDialog=new LoadingDialog(myActivity);
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		mActualListView = (ListView) mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setScrollingWhileRefreshingEnabled(true);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshListView.setOnRefreshListener(refreshListener);
		loadingView = inflater.inflate(R.layout.loading_list_view,null);
		mPullRefreshListView.setEmptyView(loadingView);
		mActualListView.setAdapter(mAdapter);
		mPullRefreshListView.onRefreshComplete();
		mPullRefreshListView.setOnItemClickListener(itemClickListener);

		footView=LayoutInflater.from(getActivity()).inflate(R.layout.no_more_data_layout, null);
		// The footer content is wrapped in a LinearLayout that becomes the actual footer row, so
		// hiding footView collapses its content while the wrapper row stays in the list.
		LinearLayout layout = new LinearLayout(getActivity());
		layout.addView(footView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mActualListView.addFooterView(layout);
		footView.setVisibility(View.GONE);

		// 滚动时，处理底部试图的显示和隐藏
		mPullRefreshListView.setOnLastItemVisibleListener(new FooterVisibilityListener(this));
		//显示正在加载
		loadingDialog.showWithTip("正在加载数据");
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the first visible call loads; the loading dialog was already opened in onCreateView
		// before this request is sent.
		if (isVisibleToUser && !loaded) {
			loaded = true;
			loadData();
		}
	}

	/**
	 * Builds the request from the current pageNo and pageSize and the stored member's uid, then
	 * enqueues it with a callback that holds this fragment; the reply is handled in that callback,
	 * not here.
	 */
	final void loadData() {
		RedPacketParam pa=new RedPacketParam();
		pa.setStatus(0);
		pa.setUid(AppPrefs.getMemberInfo().getUid());
		pa.setStart_no(pageNo);
		pa.setPage_size(pageSize);
		CachedHttpService http = new CachedHttpService(new AvailableRequestCallback(this));
		http.enqueue(1000, "envelope.get_myredenvelope_list", pa, RedPacketListModel.class);
	}



	// 适配器
	final class AvailableItemAdapter extends ArrayAdapter<RedPacketItemModel> {
		/**
		 * Passes result to the superclass, so the adapter's count and getView's
		 * result.get(position) refer to the same list.
		 */
		public AvailableItemAdapter(ArrayList<RedPacketItemModel> result) {
			super(myActivity, 0, result);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getView方法如果不使用缓存，会使得自定义列表加载起来很慢，因为每次在显示之前都会重新绘制
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.fragment_red_packet_available_item, null);
			}
			//礼券框
			RelativeLayout frame = (RelativeLayout) convertView.findViewById(R.id.rl_frame);
			//礼券name
			TextView nameView = (TextView) convertView.findViewById(R.id.gift_title);
			nameView.setText("红包 " + result.get(position).getId());
			//状态
			TextView status_id = (TextView) convertView.findViewById(R.id.status);
			// Formatting and then reparsing the current time drops its milliseconds, so the packet
			// counts as usable from its start second onward. On a parse failure the trace is
			// printed and the status keeps the text the row already had.
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date dat1=null;
				Date dat2=null;
				dat1=format.parse(format.format(new Date()));
				dat2=format.parse(result.get(position).getStart_time());
				if(dat1.getTime() >= dat2.getTime()){
					status_id.setText("可用");
				}else
					status_id.setText("待使用");
			} catch (ParseException e) {
				e.printStackTrace();
			}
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
			//倒计时
			final TextView tvCalculateDate = (TextView) convertView.findViewById(R.id.calculate_date);
			// Hidden by default; it is shown again below only in the three countdown cases.
			tvCalculateDate.setVisibility(View.GONE);
			//按钮
			Button bt_buy = (Button) convertView.findViewById(R.id.buy);

			orderIndextitle.setText(result.get(position).getTitle());
			title_id.setText(result.get(position).getConstraints());
			tvPlatform.setText(result.get(position).getPlatform());
			denomination.setText(result.get(position).getDenomination() + "");
			bt_buy.setVisibility(View.GONE);

			bt_buy.setOnClickListener(new AvailableFooterClickListener(this));
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date dat1=null;
				Date dat2=null;
				dat1=format.parse(format.format(new Date()));
				dat2=format.parse(result.get(position).getEnd_time());
				// diff is end_time minus now. hours and min are remainders: a diff of 50 hours 30
				// minutes gives days = 2, hours = 2, min = 30.
				long diff = dat2.getTime() - dat1.getTime();//这样得到的差值是毫秒级别
				// Integer division truncates toward zero, so days, hours and min are whole units.
				// A diff of -30 minutes gives days = 0, hours = 0 and min = -30, and falls to the
				// last branch.
				long days = ((diff)/(1000 * 60 * 60 * 24));
				long hours = ((diff)/(1000 * 60 * 60)-days*24);
				long min = ((diff)/(1000 * 60)-days*24*60-hours*60);

				// Splitting on the space keeps the date part of a yyyy-MM-dd HH:mm:ss value in
				// element 0.
				String[] temStartTime=result.get(position).getStart_time().split(" ");//开始时间
				String[] temEndTime=result.get(position).getEnd_time().split(" ");//结束时间
				// Branches are checked in order: 1 to 3 whole days left shows days; under a day
				// shows hours if there is at least one; under an hour shows minutes if there is at
				// least one. Anything else, whether expired or more than 3 days away, shows the
				// date range. Example: 2 days 5 hours shows 2天后过期, and 5 hours shows 5小时后过期.
				if(days<=3&&days>0){
					tvCalculateDate.setVisibility(View.VISIBLE);
					tvCalculateDate.setText(days+"天后过期");
					tvTitleDescription.setText(temEndTime[0]);
					frame.setBackgroundResource(R.drawable.button_white_bg);
				}
				else if(days==0&&hours>0){
					tvCalculateDate.setVisibility(View.VISIBLE);
					tvCalculateDate.setText(hours+"小时后过期");
					tvTitleDescription.setText(temEndTime[0]);
				}
				else if(days==0&&min>0){
					tvCalculateDate.setVisibility(View.VISIBLE);
					tvCalculateDate.setText(min+"分钟后过期");
					tvTitleDescription.setText(temEndTime[0]);
				}
				else{
					tvCalculateDate.setVisibility(View.GONE);
					tvTitleDescription.setText(temStartTime[0]+"~"+temEndTime[0]);
					frame.setBackgroundResource(R.drawable.button_white_bg);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
