package cn.fendedex.assistant.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Binds the title bar of an activity's layout: puts the title into the view with id
 * {@code activity_title} and makes the {@code activity_back_btn} view close the activity. The ids
 * are looked up by name, so a layout without them is left as it is.
 */
public class TitleBar {

	public TitleBar(final Activity activity, String title) {
		TextView titleView = (TextView) activity.findViewById(idOf(activity, "activity_title"));
		if (titleView != null) {
			titleView.setText(title);
		}
		View backView = activity.findViewById(idOf(activity, "activity_back_btn"));
		if (backView != null) {
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	private static int idOf(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		return id == 0 ? View.NO_ID : id;
	}
}
