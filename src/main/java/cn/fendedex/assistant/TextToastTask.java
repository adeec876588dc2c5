/*
 * Runnable that shows fixed text as a short toast through GlobalVars.context when it runs.
 */
package cn.fendedex.assistant;

import android.widget.Toast;

import cn.fendedex.assistant.common.GlobalVars;

final class TextToastTask implements Runnable {
	
	private final String text;
	
	TextToastTask(String text) {
		this.text = text;
	}
	
	@Override
	public final void run() {
		Toast.makeText(GlobalVars.context, text, Toast.LENGTH_SHORT).show();
	}
}
