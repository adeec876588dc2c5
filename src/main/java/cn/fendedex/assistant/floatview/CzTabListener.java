/*
 * Click handler for the recharge tab that shows the owning FvMain's RechargePlate.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

import cn.fendedex.assistant.floatview.panel.RechargePlate;

final class CzTabListener implements View.OnClickListener {
    final FvMain owner;

    CzTabListener(FvMain main) {
        this.owner = main;
    }
    @Override
    public final void onClick(View v) {
        // The plate is built and added only on the first click; later clicks reuse the same plate
        // and only show it.
        if (owner.rechargePanel == null) {
            owner.rechargePanel = new RechargePlate(owner.getContext(), owner.game.packageName, owner.game.gameId);
            owner.addPlate(owner.rechargePanel);
        }
        owner.showPlate(owner.rechargePanel);
    }
}
