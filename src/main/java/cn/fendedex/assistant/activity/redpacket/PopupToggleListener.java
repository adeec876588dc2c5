/*
 * Toggles the activity's tips popup from the question-mark button: a click hides it if it is
 * showing, otherwise drops it down anchored below the clicked view.
 */
package cn.fendedex.assistant.activity.redpacket;

import android.view.View;

final class PopupToggleListener implements View.OnClickListener {
	final RedpacketActivity activity;
	PopupToggleListener(RedpacketActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		if (activity.tipsPopup.isShowing()) {
			activity.tipsPopup.dismiss();
		} else {
			activity.tipsPopup.showAsDropDown(view);
		}
	}
}
