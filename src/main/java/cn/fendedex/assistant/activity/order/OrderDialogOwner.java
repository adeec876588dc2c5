package cn.fendedex.assistant.activity.order;

import android.content.Intent;

/**
 * The screen showing an order's game-account dialog (OrderActivity, OrderDetailActivity): what the
 * dialog's buttons (DismissDialogListener, ConfirmProductListener, LaunchIntentListener) ask of it.
 */
interface OrderDialogOwner {
    /** Sends order.confirm_product for the dialog's order. */
    void confirmProduct();

    /** The installed game's launch intent, or null. */
    Intent getLaunchIntent();

    void startActivity(Intent intent);
}
