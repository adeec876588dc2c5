/*
 * Lists gift packages for a game in a pull-to-refresh grid, and builds the grid only when the
 * fragment is both visible and has a view. setUserVisibleHint and onActivityCreated run the same
 * check on visibleHint, the view and lazyLoaded, so lazyInit runs once, from whichever call comes
 * last. lazyInit inflates the ViewStub, wires up the grid, footer, listeners and adapter, reads
 * packageName and gameId from the arguments and loads page 1. loadGifts starts GiftsLoaderThread
 * with a page and load type, and bindGifts turns giftJson into Gift rows marked by the local
 * claimed and reminded records. Tapping a gift opens its web page or GiftPackageDetailActivity.
 */
package cn.fendedex.assistant.activity.product.gift;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.activity.product.BaseProductFragment;
import cn.fendedex.assistant.activity.product.gift.adapter.GiftAdapter;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.entity.Gift;
import cn.fendedex.assistant.util.AppHelper;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.UiLoader;
import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftPackageFragment extends BaseProductFragment implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
	
	PullToRefreshGridView pullRefreshGrid;
	GridViewWithHeaderAndFooter gridView;
	GiftAdapter giftAdapter;
	View noMoreView;
	View noDataView;
	private ViewStub viewStub;
	ProgressBar progressBar;

	/**
	 * Sets the next page back to 1 without starting a load.
	 */
	static void resetPage(GiftPackageFragment fragment) {
		fragment.pageIndex2 = 1;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleHint=isVisibleToUser;
		// lazyLoaded is set before lazyInit, so a later visible hint does not inflate the ViewStub
		// a second time; a ViewStub can be inflated only once.
		if (isVisibleToUser && getView() != null && !lazyLoaded) {
			lazyLoaded = true;
			lazyInit();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the stub and the progress bar exist at this point; the grid is built later by
		// lazyInit.
		View v = inflater.inflate(R.layout.fragment_app_gift_package_lazy, container, false);
		viewStub= (ViewStub)v.findViewById(R.id.viewStub);
		progressBar = (ProgressBar) v.findViewById(R.id.preProgressBar);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Covers the case where the visible hint arrived before the view existed.
		if(visibleHint&&getView() != null&& !lazyLoaded){
			lazyLoaded=true;
			lazyInit();
		}
	}
	/**
	 * Shared with GiftAdapter, so it is cleared and appended in place and never replaced.
	 */
	List<Gift> gifts = new ArrayList<Gift>();
	/**
	 * The most recent page of gift objects; it must be set before bindGifts runs.
	 */
	JSONArray giftJson;
	/**
	 * The next page to request: 1 after a reset, and incremented on every bindGifts call.
	 */
	int pageIndex2 = 1;
	String packageName = "";
	private boolean loaded = false;
	private boolean resumed = false;
	private boolean visibleHint=false;
	private boolean lazyLoaded=false;

	private LayoutInflater inflater;
	private String gameName;
	String gameId;
	private void lazyInit() {
		viewStub.inflate();
		View rootView =getView();
		inflater = LayoutInflater.from(getActivity());
		
		giftAdapter = new GiftAdapter(getActivity(), gifts, packageName, gameName);

		pullRefreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.giftxlist);
		gridView = (GridViewWithHeaderAndFooter) pullRefreshGrid.getRefreshableView();
		pullRefreshGrid.setScrollingWhileRefreshingEnabled(true);
		// Starts with pull-down only; bindGifts turns on both directions once a full page arrives.
		pullRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		noMoreView = LayoutInflater.from(getActivity()).inflate( R.layout.no_more_data_layout, null);
		noMoreView.setVisibility(View.GONE);
		gridView.addFooterView(noMoreView);

		pullRefreshGrid.setOnLastItemVisibleListener(new GiftLastItemListener(this));
		pullRefreshGrid.setOnRefreshListener(refreshListener);

		noDataView = inflater.inflate(R.layout.include_no_data, null);
		TextView text = (TextView) noDataView.findViewById(R.id.text_view);
		text.setText("没有相关礼包信息");

		gridView.setAdapter(giftAdapter);
		gridView.setOnItemClickListener(this);

		// Shows the refresh indicator, which bindGifts ends with onRefreshComplete.
		pullRefreshGrid.setRefreshing();
		packageName = getArguments().getString("packageName");
		gameId = getArguments().getString("gameId");
		loaded = true;
		pageIndex2 = 1;
		// Load type 11 is a reload, which makes bindGifts clear the existing gifts first.
		loadGifts(pageIndex2, 11);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (resumed) {
		
			pageIndex2 = 1;
			loadGifts(pageIndex2, 11);
		}
	}

	/**
	 * Ends the refresh and advances pageIndex2 before parsing, so the page counter moves on even
	 * when the page is empty.
	 */
	static void bindGifts(GiftPackageFragment fragment, int loadType) {
		fragment.pullRefreshGrid.onRefreshComplete();
		Map<Integer, Object> packgIdsFromDB = GiftDao.getAllMyGiftPackIds();
		Map<Integer, Object> remindIdsFromDB = GiftDao.getAllRemindIds();
		// 11 表示重新加载，先清空已有数据
		if (11 == loadType) {
			fragment.gifts.clear();
		}
		fragment.pageIndex2++;
		try {
			// An absent or empty page keeps the earlier rows and the grid mode, and only sets the
			// empty view, which shows when the adapter has no rows.
			if (fragment.giftJson == null || fragment.giftJson.length() == 0) {
				fragment.giftAdapter.notifyDataSetChanged();
				fragment.pullRefreshGrid.setEmptyView(fragment.noDataView);
				return;
			}
			for (int index = 0; index < fragment.giftJson.length(); index++) {
				JSONObject item = fragment.giftJson.getJSONObject(index);
				Gift gift = new Gift();
				gift.setId(item.getInt(""));
				gift.setTit(item.getString("name"));
				gift.setImg(item.getString(""));
				gift.setSource(item.getString("source"));
				gift.setLeave(item.getInt("gift_left_count"));
				gift.setPercent(item.getString("left_percent"));
				gift.setRemindTime(item.getString("remind_time"));
				gift.setStartTime(item.getString("get_start_time"));
				gift.setEndTime(item.getString("get_end_time"));
				gift.setUrl(item.getString("gift_url"));
				gift.setLeave(item.getInt("gift_left_count"));
				gift.setTotal(item.getInt("gift_total_count"));
				// An id found in both local maps gets status 2.
				if (packgIdsFromDB.containsKey(item.getInt(""))) {
					gift.setUserStatus(2);
				} else if (remindIdsFromDB.containsKey(item.getInt(""))) {
					gift.setUserStatus(1);
				} else {
					gift.setUserStatus(0);
				}
				fragment.gifts.add(gift);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fewer than 16 items is treated as the last page: 15 items keeps pull-down only, while 16
		// turns on pull-up for the next page.
		if (fragment.giftJson.length() < 16) {
			fragment.pullRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			fragment.pullRefreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
		}
		fragment.giftAdapter.notifyDataSetChanged();
		fragment.pullRefreshGrid.setEmptyView(fragment.noDataView);
	}
	
	final void loadGifts(int page, int loadType) {
		new GiftsLoaderThread(this, page, loadType).start();
	}

	/**
	 * Created when the fragment is constructed, so it already exists when lazyInit registers it.
	 */
	private PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> refreshListener = new GiftGridRefreshListener(this);
	Handler handler = new GiftHandler(this);

	@Override
	public void onClick(View v) {
	}

	
	@Override
	public final String getTitle() {
		return "";
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// The grid index maps straight onto gifts, and out-of-range taps are ignored.
		if (index >=0 && index < gifts.size()) {
			Gift gift = gifts.get(index);
			// Type 6 gifts open their URL in a web page, passing the source along; a blank URL
			// shows a toast and goes no further.
			if (gift.getType() == 6) {
				if (StringUtils.isBlank(gift.getUrl())) {
					cn.fendedex.assistant.AppHelper.showToast("");
					return;
				} else{
					UiLoader.openWebPage(getActivity(), gift.getUrl(),gift.getSource());
					return;
				}
			}

			Bundle bundle = new Bundle();
			bundle.putInt("", gift.getId());
			bundle.putString("packageName", packageName);
			bundle.putString("gameName", gameName);
			// GiftPackageDetailActivity reads this key under the same spelling; 18 is the request
			// code for the result.
			bundle.putInt("fvTyle", 1);
			AppHelper.startActivityForResultWithExtras(getActivity(), GiftPackageDetailActivity.class, bundle, 18);
		}
	}
}
