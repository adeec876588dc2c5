/*
 * Floating-window panel that shows a game's gift packs in a pull-to-refresh grid. The constructor
 * wires up the grid, adapter and empty views, then starts loading page 1 in the background.
 * Results return through listHandler, a GiftListHandler, which fills itemList, the list the
 * adapter was built on. Tapping an item opens either a GiftCodeDialog or a GiftCodeRequest alert.
 * The my-gift control opens a MyGiftAlert that is given the same handler.
 */
package cn.fendedex.assistant.floatview.gift;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.R;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.floatview.adapter.GiftInfo;
import cn.fendedex.assistant.floatview.adapter.RemindListAdapter;
import cn.fendedex.assistant.floatview.base.FvBasePlate;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class GiftListPlate extends FvBasePlate implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private LayoutInflater inflater;

    String gameId = "";
    private String gameName;
    private GridView grid;
    PullToRefreshGridView pullGrid;
    
    View emptyView;
    View loadingView;
    
    /**
     * Next page to request. GiftListHandler increments it after each loaded page and resets it to
     * 1 on a full refresh.
     */
    int pageNumber = 1;
    /**
     * Raw entries of the latest page, which GiftListHandler reads when it builds rows.
     */
    JSONArray giftJsonArray;
    /**
     * Backing list shared with giftAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    List<GiftInfo> itemList = new ArrayList<GiftInfo>();
    RemindListAdapter giftAdapter;
   
    /**
     * Created together with the plate so that its messages reach GiftListHandler; it is also
     * passed to GiftCodeRequest and MyGiftAlert.
     */
    Handler listHandler = new GiftListHandler(this);

    @SuppressWarnings("deprecation")
    public GiftListPlate(Context context, String gameName, String gameId) {
        super(context);
        // 布局处理
        this.gameId = gameId;
        this.gameName = gameName;
        super.setContentLayout(R.layout.fv_plate_my_lb);
        this.inflater = LayoutInflater.from(context);

        // 实例化适配器类
        giftAdapter = new RemindListAdapter(GlobalVars.context, this.itemList);
        // 下拉控制相关
        pullGrid = (PullToRefreshGridView) findViewById(R.id.giftxlist);
        grid = (GridView) pullGrid.getRefreshableView();
        pullGrid.setScrollingWhileRefreshingEnabled(true);
        pullGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullGrid.setOnRefreshListener(new GiftListRefreshListener(this));
        
        emptyView = this.inflater.inflate(R.layout.include_no_data, null);
        ((TextView)emptyView.findViewById(R.id.text_view)).setText("没有相关礼包信息");
        loadingView = this.inflater.inflate(R.layout.loading_list_view, null);
        // The loading view acts as the empty view until the first result replaces it with the
        // no-data view.
        pullGrid.setEmptyView(loadingView);
        grid.setAdapter(giftAdapter); // 设置适配器
        grid.setOnItemClickListener(this);
        pullGrid.setRefreshing();// 触发一次下拉刷新

        // Code 11 marks this as a replacing load, so the handler clears itemList before adding
        // rows.
        this.loadGiftPage(pageNumber, 11);
        TextView title = (TextView) findViewById(R.id.fv_lb_gamename);
        TextView myGift = (TextView) findViewById(R.id.my_gift);
        myGift.setOnClickListener(new MyGiftClickListener(this, gameId));
        title.setText(gameName + "");
    }

    /**
     * Starts a GiftPageLoadThread for the given page so the request runs off the calling thread;
     * callers in this class pass page 1 with 11.
     */
    final void loadGiftPage(int page, int gift_kind) {
        new GiftPageLoadThread(this, page, gift_kind).start();
    }

    @Override
    public final void onClick(View v) {

    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

        // Positions outside itemList are ignored.
        if (position < 0 || position >= itemList.size()) {
            return;
        }

        GiftInfo giftInfo = itemList.get(position);
        // Status 6 shows the code dialog, built from the item's icon URL and channel, or a toast
        // when that URL is blank. Any other status opens a GiftCodeRequest, which is given
        // listHandler.
        if (giftInfo.computeStatus() == 6) {
            if (StringUtils.isBlank(giftInfo.getIconUrl())) {
                AppHelper.showToast("");
            } else {
                GiftCodeDialog dialog = new GiftCodeDialog(getContext(), giftInfo.getIconUrl(),
                        giftInfo.getChannel());
                super.showAlert(dialog);
            }
        } else {
            GiftCodeRequest req = new GiftCodeRequest(getContext(), giftInfo.getId(), gameId,
                    gameName, listHandler);
            super.showAlert(req);
        }
    }
}
