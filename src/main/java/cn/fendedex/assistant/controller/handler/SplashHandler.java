/*
 * On message 3 shows a toast with the version field; every other message is ignored.
 */
package cn.fendedex.assistant.controller.handler;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.AppHelper;

public final class SplashHandler extends Handler {

	private int version;

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				AppHelper.showToast("splash v:" + version);
				break;
		}
	}
}
