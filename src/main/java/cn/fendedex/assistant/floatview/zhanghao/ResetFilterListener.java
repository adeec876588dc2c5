/*
 * Clears the selection in all three filter grids.
 */
package cn.fendedex.assistant.floatview.zhanghao;

import android.view.View;

/**
 * 账号重置筛选
 */
final class ResetFilterListener implements View.OnClickListener {

    final AccountProductPlate plate;

    ResetFilterListener(AccountProductPlate plate) {
        this.plate = plate;
    }

    @Override
    public final void onClick(View v) {
        // Only the grids change. The plate's filters list and the shown products stay as they are
        // until the confirm button is pressed.
        plate.bindAdapter.clearSelection();
        plate.tradeAdapter.clearSelection();
        plate.timeAdapter.clearSelection();
    }

}
