/*
 * Holds the page only weakly, so pending work cannot keep it alive; any message does nothing here.
 */
package cn.fendedex.assistant.activity.profile;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 页面的主线程 Handler（页面不向它发消息）
 */
final class ModifyPayHandler extends Handler {
	final WeakReference<ModifyPayPwdActivity> owner;

	ModifyPayHandler(ModifyPayPwdActivity owner) {
		this.owner = new WeakReference<ModifyPayPwdActivity>(owner);
	}
}
