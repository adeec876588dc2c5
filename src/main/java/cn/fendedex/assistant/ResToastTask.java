/*
 * Runnable that looks up a string resource by id when it runs and shows the text as a short toast
 * through GlobalVars.context.
 */
package cn.fendedex.assistant;

import android.widget.Toast;

import cn.fendedex.assistant.common.GlobalVars;

final class ResToastTask implements Runnable {
	
	private final int resId;
	
	ResToastTask(int resId) {
		this.resId = resId;
	}
	
	@Override
	public final void run() {
		String text = GlobalVars.context.getString(resId);
		Toast.makeText(GlobalVars.context, text, Toast.LENGTH_SHORT).show();
	}
}
