/*
 * Click handler for the gift tab that shows FvMain's GiftListPlate, building it from the game's
 * name and package only if the field is still null.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

import cn.fendedex.assistant.floatview.gift.GiftListPlate;

final class LbTabListener implements View.OnClickListener {
    final FvMain owner;

    LbTabListener(FvMain main) {
        this.owner = main;
    }

    public final void onClick(View v) {
        if (owner.giftPanel == null) {
            owner.giftPanel = new GiftListPlate(owner.getContext(), owner.game.gameName, owner.game.packageName);
            owner.addPlate(owner.giftPanel);
        }
        owner.showPlate(owner.giftPanel);

    }
}
