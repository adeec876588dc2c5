/*
 * Pull-to-refresh callbacks for the received-gifts page of MyGiftAlert. Both directions start a
 * GiftLoadThread that appends to the shared giftList: pull-down resets the list first, and pull-up
 * continues from a cursor.
 */
package cn.fendedex.assistant.floatview.gift;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GiftBeanRefreshListener implements
        PullToRefreshBase.OnRefreshListener2 {

    final MyGiftAlert owner;
    GiftBeanRefreshListener(MyGiftAlert owner) {
        this.owner = owner;
    }

    @Override
    public final void onPullDownToRefresh() {
        // Clearing the list and setting the cursor to 0 makes the thread reload from the start
        // instead of appending to stale rows.
        owner.giftList.clear();
        owner.giftLastId = 0;
        new GiftLoadThread(owner, owner.giftLastId).start();

    }

    @Override
    public final void onPullUpToRefresh() {
        // The last loaded item's id becomes the offset for the next batch, so giftList must hold
        // at least one item when this runs.
        owner.giftLastId = owner.giftList
                .get(owner.giftList.size() - 1).getId();
        new GiftLoadThread(owner, owner.giftLastId).start();

    }
}
