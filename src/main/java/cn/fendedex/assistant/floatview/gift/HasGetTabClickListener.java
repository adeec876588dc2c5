/*
 * Click handler for the received-gifts tab. It highlights that tab, dims the reminder tab and
 * scrolls the pager to page 1.
 */
package cn.fendedex.assistant.floatview.gift;

import android.view.View;

import cn.fendedex.assistant.R;

final class HasGetTabClickListener implements View.OnClickListener {
	
	final MyGiftAlert owner;
	HasGetTabClickListener(MyGiftAlert owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(View v) {
        owner.waitNoticeTab.setBackgroundResource(R.color.black);
        owner.hasGetTab.setBackgroundResource(R.color.gray_normal);
        owner.pagerAdapter.scrollToIndex(1);
        
    }

}
