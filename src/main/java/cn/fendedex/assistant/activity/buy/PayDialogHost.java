package cn.fendedex.assistant.activity.buy;

/**
 * The pay page behind a pay-password dialog, for the dialog's callbacks.
 */
final class PayDialogHost {
    final PayActivity payActivity;

    PayDialogHost(PayActivity payActivity) {
        this.payActivity = payActivity;
    }
}
