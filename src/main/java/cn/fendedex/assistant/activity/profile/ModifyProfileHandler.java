/*
 * Holds the page only weakly, so pending work cannot keep it alive; without handleMessage, any
 * message does nothing.
 */
package cn.fendedex.assistant.activity.profile;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 页面的主线程 Handler（页面不向它发消息）
 */
final class ModifyProfileHandler extends Handler {
	final WeakReference<ModifyProfileActivity> owner;

	ModifyProfileHandler(ModifyProfileActivity owner) {
		this.owner = new WeakReference<ModifyProfileActivity>(owner);
	}
}
