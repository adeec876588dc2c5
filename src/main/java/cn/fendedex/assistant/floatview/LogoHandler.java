/*
 * Handles message code 1 by calling resetIcon on the owning logo view; other codes are ignored.
 */
package cn.fendedex.assistant.floatview;

import android.os.Handler;
import android.os.Message;

/**
 * 悬浮球Handler
 *
 */
final class LogoHandler extends Handler {
    final FloatLogoView view;

    LogoHandler(FloatLogoView floatViewImg) {
        view = floatViewImg;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.resetIcon();
        }
    }
}
