/*
 * Handles a click on a GiftRemindAdapter row, choosing the action from the type given at
 * construction. Type 0 asks the adapter to claim the gift at the captured position, and type 1
 * opens a gift-code request in the alert. Type 2 cancels the gift's reminder. Any other type does
 * nothing.
 */
package cn.fendedex.assistant.floatview.adapter;

import android.view.View;

import cn.fendedex.assistant.AppHelper;
import cn.fendedex.assistant.floatview.gift.GiftCodeRequest;
import cn.fendedex.assistant.service.GiftReminder;

final class RemindClickListener implements View.OnClickListener {

    RemindClickListener(GiftRemindAdapter ada, int type, int p) {
        this.giftRemindAdapter = ada;
        this.type = type;
        this.position = p;
    }

    final GiftRemindAdapter giftRemindAdapter;
    private final int type;
    private final int position;

    @Override
    public final void onClick(View view) {
        if (type == 0) {
            this.giftRemindAdapter.claimGift(giftRemindAdapter.gifts.get(position).getId(), position);
        } else if (type == 1) {
            GiftCodeRequest codeTask =
                    new GiftCodeRequest(this.giftRemindAdapter.context, this.giftRemindAdapter.gifts.get(position).getId(), this.giftRemindAdapter.source, 4);
            this.giftRemindAdapter.alert.openView(codeTask);
        } else if (type == 2) {
            // The row is removed and the list redrawn only when cancelReminder reports success. On
            // failure the list is left as it is and only a toast is shown. The captured position
            // must still be valid when this runs.
            boolean result = GiftReminder.cancelReminder(this.giftRemindAdapter.gifts.get(position).getId());
            if (result) {
                AppHelper.showToast("");
                this.giftRemindAdapter.gifts.remove(position);
                this.giftRemindAdapter.notifyDataSetChanged();
            } else {
                AppHelper.showToast("");
            }
        }
    }

}
