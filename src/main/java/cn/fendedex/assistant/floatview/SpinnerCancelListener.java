/*
 * Cancel-button handler that closes its SpinnerAlert without calling the item listener.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

final class SpinnerCancelListener implements View.OnClickListener{
     final SpinnerAlert owner;
	    SpinnerCancelListener(SpinnerAlert alert) {
	        owner = alert;
	    }
		@Override
		public final void onClick(View v) {
			owner.close();
		}
}
