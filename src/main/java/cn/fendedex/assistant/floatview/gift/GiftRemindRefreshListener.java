/*
 * Pull-to-refresh callbacks for MyGiftAlert's reminder page. Both directions call loadRemindGifts,
 * which appends the database results found after remindLastId.
 */
package cn.fendedex.assistant.floatview.gift;

import cn.fendedex.assistant.widget.GridViewWithHeaderAndFooter;
import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GiftRemindRefreshListener implements
PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
    
    final MyGiftAlert owner;
    GiftRemindRefreshListener(MyGiftAlert owner) {
        this.owner = owner;
    }

    @Override
    public final void onPullDownToRefresh() {
        // Clearing the list and resetting the cursor to 0 makes the reload start over.
        owner.remindList.clear();
        owner.remindLastId = 0;
        owner.loadRemindGifts();
    }

    @Override
    public final void onPullUpToRefresh() {
        // The last reminder's id becomes the cursor, so remindList must hold at least one entry
        // when this runs.
        owner.remindLastId = owner.remindList
                .get(owner.remindList.size() - 1).getId();
        owner.loadRemindGifts();
        
    }

}
