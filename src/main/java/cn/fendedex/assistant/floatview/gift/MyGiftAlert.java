/*
 * Floating alert with two ViewPager pages: reminders read from the local database, and gifts the
 * user received, fetched in the background. setupViews must run before any listener fires, because
 * it creates the views, adapters and handlers that the helper classes read through package-private
 * fields. The reminder page loads at once on the calling thread. The received page loads on its
 * first selection, through GiftPageChangeListener, GiftLoadThread and GiftLoadHandler. Each page
 * keeps a list plus a last-id cursor that its refresh listener resets or advances.
 */
package cn.fendedex.assistant.floatview.gift;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.entity.GiftBean;
import cn.fendedex.assistant.entity.vo.GiftRemind;
import cn.fendedex.assistant.floatview.adapter.GiftListAdapter;
import cn.fendedex.assistant.floatview.adapter.GiftRemindAdapter;
import cn.fendedex.assistant.floatview.adapter.PagerController;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public final class MyGiftAlert extends FvBaseAlert implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    TextView waitNoticeTab;
    TextView hasGetTab;
    
    private GridView firstGrid;
    private GridView secondGrid;
    private View firstEmptyView;
    View secondEmptyView;
    View loadingView;

    private LayoutInflater inflater;
    private ViewPager pager;
    PagerController pagerAdapter;
    ArrayList<View> pageViews = new ArrayList<View>();
    private View firstPage;
    private View secondPage;
    private String gameName;
    private PullToRefreshGridView firstPullGrid;
    PullToRefreshGridView secondPullGrid;
    private GiftRemindAdapter firstAdapter;
    GiftListAdapter secondAdapter;
    /**
     * Reminder rows shown on page 0. loadRemindGifts appends to it, and a pull-down clears it.
     */
    List<GiftRemind> remindList = new ArrayList<GiftRemind>();
    /**
     * Received gifts shown on page 1. GiftLoadThread appends to it, and GiftBeanRefreshListener
     * clears it on pull-down.
     */
    List<GiftBean> giftList = new ArrayList<GiftBean>();
    /**
     * Id cursor passed to the reminder query; 0 starts from the beginning.
     */
    int remindLastId = 0;
    /**
     * Offset for GiftLoadThread. It is 0 on the first load and on pull-down, and the last item's
     * id on pull-up.
     */
    int giftLastId = 0;

    private Handler parentHandler;
    /**
     * True until page 1 is first selected, so that page's first load runs only once.
     */
    boolean needsLoad = true;
    /**
     * Receives code 18 from GiftLoadThread and updates page 1.
     */
    Handler loadHandler = new GiftLoadHandler(this);

    public MyGiftAlert(Context context, String gameName, Handler parentHandler) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.gameName = gameName;
        this.parentHandler = parentHandler;
    }

    @Override
    public final void setupViews() {
        // The layout must be set before the findViewById lookups below.
        super.setContentLayout(R.layout.fv_plate_my_gift);

        waitNoticeTab = (TextView) findViewById(R.id.wait_notice);
        hasGetTab = (TextView) findViewById(R.id.has_get);
        waitNoticeTab.setOnClickListener(new WaitTabClickListener(this));
        hasGetTab.setOnClickListener(new HasGetTabClickListener(this));
        
        TextView back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener(this));

        // Both pages inflate the same layout, so each grid lookup must go through its own page
        // view rather than through the alert.
        firstPage = inflater.inflate(R.layout.fv_plate_my_gift_view, null);
        secondPage = inflater.inflate(R.layout.fv_plate_my_gift_view, null);

        firstPullGrid = (PullToRefreshGridView) firstPage
                .findViewById(R.id.pull_refresh_grid);
        secondPullGrid = (PullToRefreshGridView) secondPage
                .findViewById(R.id.pull_refresh_grid);
        
        firstGrid = (GridView) firstPullGrid.getRefreshableView();
        secondGrid = (GridView) secondPullGrid.getRefreshableView();

        // 设置可以下拉刷新和加载
        firstPullGrid.setMode(PullToRefreshBase.Mode.BOTH);
        firstPullGrid.setOnRefreshListener(new GiftRemindRefreshListener(this));
        
        // The second grid's pull mode is not set here; GiftLoadHandler sets it after the first
        // load.
        secondPullGrid.setOnRefreshListener(new GiftBeanRefreshListener(this));
        
        firstEmptyView = inflater.inflate(R.layout.include_no_data, null);
        secondEmptyView = inflater.inflate(R.layout.include_no_data, null);
        ((TextView)firstEmptyView.findViewById(R.id.text_view)).setText("没有相关礼包信息");
        ((TextView)secondEmptyView.findViewById(R.id.text_view)).setText("没有相关礼包信息");
        loadingView = inflater.inflate(R.layout.loading_list_view, null);
        firstAdapter = new GiftRemindAdapter(getContext(), this, remindList,
                this.gameName, this.parentHandler);
        secondAdapter = new GiftListAdapter(getContext(), 
               this.giftList, this, this.gameName);
        // Both grids show the loading view until their own load finishes and a no-data view is
        // swapped in.
        firstPullGrid.setEmptyView(loadingView);
        secondPullGrid.setEmptyView(loadingView);
        firstGrid.setAdapter(firstAdapter);
        secondGrid.setAdapter(secondAdapter);
        firstGrid.setOnItemClickListener(this);
        secondGrid.setOnItemClickListener(this);
        firstPullGrid.setRefreshing();
        secondPullGrid.setRefreshing();

        pager = (ViewPager) findViewById(R.id.vPager);
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        // The order in pageViews fixes the indexes the tab listeners use: 0 is reminders and 1 is
        // received gifts.
        pagerAdapter = new PagerController(pageViews, pager);
        pager.setOnPageChangeListener(new GiftPageChangeListener(this));
        
        // The reminder load below runs on this thread and hides this indicator when it finishes.
        GlobalVars.fvMain.showLoading("正在加载数据");
        loadRemindGifts();
       
    }

    /**
     * Appends the next batch of reminders after remindLastId to remindList, then refreshes page 0.
     * The refresh spinner is completed first. The pull mode then follows the total list size: with
     * 10 items only pull-down stays enabled, and with 16 or more pull-up is enabled too. Finally
     * the loading view gives way to the no-data view.
     */
    final void loadRemindGifts() {
        firstPullGrid.onRefreshComplete();
        remindList.addAll(GiftDao
                .getGiftRemindList(remindLastId));
        if (remindList.size() < 16) {
            firstPullGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            firstPullGrid.setMode(PullToRefreshBase.Mode.BOTH);
        }
        hideLoading();
        firstAdapter.setGifts(remindList);
        loadingView.setVisibility(View.GONE);
        firstPullGrid.setEmptyView(firstEmptyView);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
    }

    @Override
    public final void onClick(View v) {
    }

}
