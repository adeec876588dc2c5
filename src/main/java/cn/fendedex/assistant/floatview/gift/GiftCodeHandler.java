/*
 * Main-thread handler that turns the result codes posted by GiftCodeThread into UI updates on its
 * GiftCodeRequest. It reads the code and message fields that the thread wrote before posting.
 */
package cn.fendedex.assistant.floatview.gift;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.AppHelper;

import org.json.JSONException;

final class GiftCodeHandler extends Handler {
    static final int LOADED = 1;
    static final int LOAD_FAILED = 2;
    static final int CLAIMED = 3;
    static final int REMINDED = 4;
    static final int FAILED = 5;

    final GiftCodeRequest owner;

    GiftCodeHandler(GiftCodeRequest request) {
        owner = request;
    }

    @Override
    public void handleMessage(Message msg) {
        // Hides the loading indicator first for every message type.
        GiftCodeRequest.hideLoading();
        switch (msg.what) {
        case LOADED:
            try {
                owner.bindDetail();
            } catch (JSONException e) {
                AppHelper.showToast("获取礼包详情失败");
            }
            break;
        case LOAD_FAILED:
            AppHelper.showToast("获取礼包详情失败");
            break;
        case CLAIMED:
            // A null code means the claim or tao call succeeded but returned no cardCode, so a
            // toast is shown instead of a code row.
            if (owner.code == null) {
                AppHelper.showToast("暂时没有可淘的号");
            } else {
                owner.showCode(owner.code);
            }
            // Both branches reload the detail and notify the list, because the gift's status has
            // changed.
            owner.changed();
            break;
        case REMINDED:
            AppHelper.showToast(owner.message);
            owner.changed();
            break;
        case FAILED:
            // The message is null when the request returned no result at all, and then nothing is
            // shown.
            if (owner.message != null) {
                AppHelper.showToast(owner.message);
            }
            break;
        }
    }
}
