/*
 * Closes the red packet detail screen when its back button is clicked, calling finish on the
 * activity it holds.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.view.View;

final class DetailBackListener implements View.OnClickListener {
	final RedpacketDetailActivity activity;
	DetailBackListener(RedpacketDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
