/*
 * Main-thread handler for MyGiftAlert's received-gifts page. On code 18, sent by GiftLoadThread,
 * it hides the loading indicator, ends the refresh, sets the pull mode from the list size, hands
 * giftList to the adapter and swaps in the no-data view. Other codes are ignored.
 */
package cn.fendedex.assistant.floatview.gift;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.fendedex.assistant.widget.pulltorefresh.library.PullToRefreshBase;

final class GiftLoadHandler extends Handler {
	
	final MyGiftAlert owner;
	GiftLoadHandler(MyGiftAlert owner) {
		this.owner = owner;
	}

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 18:
                MyGiftAlert.hideLoading();
                owner.secondPullGrid.onRefreshComplete();
                
                // The check uses the total size of giftList, not the size of the last batch. With
                // 15 items only pull-down is allowed; with 16 or more, pull-up is allowed too.
                if (owner.giftList.size() < 16) {
                    owner.secondPullGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    owner.secondPullGrid.setMode(PullToRefreshBase.Mode.BOTH);
                }
                owner.secondAdapter.setGifts(owner.giftList);
                owner.loadingView.setVisibility(View.GONE);
                owner.secondPullGrid.setEmptyView(owner.secondEmptyView);
                break;
            default:
                break;
        }
    }

}
