/*
 * Click handler for the reminder tab. It highlights that tab, dims the received-gifts tab and
 * scrolls the pager back to page 0, mirroring HasGetTabClickListener.
 */
package cn.fendedex.assistant.floatview.gift;

import android.view.View;

import cn.fendedex.assistant.R;

final class WaitTabClickListener implements View.OnClickListener {
	
	final MyGiftAlert owner;
	WaitTabClickListener(MyGiftAlert owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(View v) {
        owner.waitNoticeTab.setBackgroundResource(R.color.gray_normal);
        owner.hasGetTab.setBackgroundResource(R.color.black);
        owner.pagerAdapter.scrollToIndex(0);
        
    }

}
