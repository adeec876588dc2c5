/*
 * Main-thread handler that applies gift page results to a GiftListPlate. Codes 10 and 11 turn the
 * entries in the plate's giftJsonArray into GiftInfo rows; 11 replaces the current rows and 10
 * appends to them. Code 12 ends the refresh after a failure, and code 18 restarts loading from
 * page one as a replacing load. Each row's kind comes from two local database lookups: ids the
 * user already holds, and ids with a reminder. The size of each page, compared with 16, decides
 * whether pull-up loading stays enabled.
 */
package cn.fendedex.assistant.floatview.gift;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.database.GiftDao;
import cn.fendedex.assistant.floatview.adapter.GiftInfo;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

import java.util.Map;

import org.json.JSONObject;

final class GiftListHandler extends Handler {
	
	final GiftListPlate owner;
	GiftListHandler(GiftListPlate owner) {
		this.owner = owner;
	}

    @Override
    public final void handleMessage(Message msg) {

        int status = msg.what;
        switch (status) {
            case 10:
            case 11:
                // The spinner is stopped first so that it also ends on the early return for an
                // empty page.
                owner.pullGrid.onRefreshComplete();
                
                // Both maps are fetched once per message. Only their keys are used, to classify
                // every row built below.
                Map<Integer, Object> mapMyGift = GiftDao.getAllMyGiftPackIds();
                Map<Integer, Object> mapRemidGift = GiftDao.getAllRemindIds();
                // Code 11 is a fresh load, so the old rows are dropped; code 10 keeps them and
                // appends.
                if (msg.what == 11) {
                    owner.itemList.clear();
                }
                // The page counter advances before the empty check, so it also moves past an empty
                // page.
                owner.pageNumber++;
                try {
                    // An empty or missing page still refreshes the adapter and swaps the loading
                    // view for the no-data view, but it leaves the pull mode unchanged.
                    if (owner.giftJsonArray == null
                            || owner.giftJsonArray.length() == 0) {
                        owner.giftAdapter.notifyDataSetChanged();
                        owner.loadingView.setVisibility(View.GONE);
                        owner.pullGrid.setEmptyView(owner.emptyView);
                        return;
                    }

                    for (int position = 0; position < owner.giftJsonArray.length(); position++) {
                        JSONObject giftjson = owner.giftJsonArray.getJSONObject(position);
                        GiftInfo giftInfo = new GiftInfo();
                        giftInfo.setId(giftjson.getInt(""));
                        giftInfo.setTitle(giftjson.getString("name"));
                        giftInfo.setName(giftjson.getString(""));
                        giftInfo.setChannel(giftjson.getString("source"));
                        giftInfo.setStock(giftjson
                                .getInt("gift_left_count"));
                        giftInfo.setLinkUrl(giftjson
                                .getString("left_percent"));
                        giftInfo.setPreviewFrom(giftjson
                                .getString("remind_time"));
                        giftInfo.setActiveFrom(giftjson
                                .getString("get_start_time"));
                        giftInfo.setActiveUntil(giftjson
                                .getString("get_end_time"));
                        giftInfo.setIconUrl(giftjson
                                .getString("gift_url"));
                        giftInfo.setStock(giftjson
                                .getInt("gift_left_count"));
                        giftInfo.setQuota(giftjson
                                .getInt("gift_total_count"));
                        // Held gifts take precedence. An id present in both maps gets kind 2, a
                        // reminder-only id gets 1, and any other id gets 0.
                        if (mapMyGift.containsKey(giftjson.getInt(""))) {
                            giftInfo.setKind(2);
                        } else if (mapRemidGift.containsKey(giftjson.getInt(""))) {
                            giftInfo.setKind(1);
                        } else {
                            giftInfo.setKind(0);

                        }
                        owner.itemList.add(giftInfo);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A short page marks the end of the data. With 10 entries only pull-down stays
                // enabled; with 16 or more, pull-up is enabled as well to fetch the next page.
                if (owner.giftJsonArray.length() < 16) {
                    owner.pullGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    owner.pullGrid.setMode(PullToRefreshBase.Mode.BOTH);
                }
                owner.giftAdapter.notifyDataSetChanged();
                owner.loadingView.setVisibility(View.GONE);
                owner.pullGrid.setEmptyView(owner.emptyView);
                break;
            case 12:// 获取数据失败
                owner.pullGrid.onRefreshComplete();
                owner.loadingView.setVisibility(View.GONE);
                owner.pullGrid.setEmptyView(owner.emptyView);
                AppHelper.showToast("");
                break;
            case 18:// 刷新礼包主信息
                owner.pullGrid.setRefreshing();
                // Resetting to page 1 and passing code 11 makes the result replace the current
                // rows instead of appending to them.
                owner.pageNumber = 1;
                owner.loadGiftPage(owner.pageNumber, 11);
                break;
            default:
                break;
        }
    }

}
