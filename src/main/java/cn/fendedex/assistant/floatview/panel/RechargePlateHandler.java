/*
 * Receives messages for a RechargePlate. Every message first hides the loading indicator; what 10
 * then opens the sc tab, and other values do nothing more.
 */
package cn.fendedex.assistant.floatview.panel;

import android.os.Handler;
import android.os.Message;

final class RechargePlateHandler extends Handler {

    final RechargePlate owner;
    RechargePlateHandler(RechargePlate rechargePlate) {
        super();
        this.owner = rechargePlate;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        RechargePlate.hideLoading();
        switch (msg.what) {
            case 10:
                this.owner.selectScTab();
                break;
            default:
                break;
        }
    }
}
