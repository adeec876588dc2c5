/*
 * Opens the red packet help web page, titled 什么是红包, through UiLoader with the owning activity as
 * context, when the tips text in the popup is tapped.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.view.View;

import cn.fendedex.assistant.util.UiLoader;

final class HelpClickListener implements View.OnClickListener {
	final RedpacketActivity activity;
	HelpClickListener(RedpacketActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		UiLoader.openWebPageNoChrome(activity, "http://app.example/public/help_hongbao.html", "什么是红包");
	}
}
