/*
 * Alert that lets the user pick one string from a list on a wheel. setupViews fills the layout and
 * wires the confirm button, the cancel button and the wheel, each to a separate listener class
 * that holds this alert. The wheel listener updates selectedIndex as the wheel moves; the confirm
 * listener reads it and the optional OnItemSelectListener before closing.
 */
package cn.fendedex.assistant.floatview;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.floatview.base.FvBaseAlert;
import cn.fendedex.assistant.widget.WheelView;

import java.util.List;

public final class SpinnerAlert extends FvBaseAlert {

	private String title;
	/**
	 * items, selectedIndex and listener are package-private so the listener classes in this
	 * package can read and write them.
	 */
	List<String> items;
	int selectedIndex;

	public SpinnerAlert(Context context, String title, List<String> items,
			int selectedIndex) {
		super(context);
		this.title = title;
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final void setupViews() {
		setContentLayout(R.layout.fv_alert_spinner);
		TextView titleView = (TextView) findViewById(R.id.title);
		if (title != null)
			titleView.setText(title);
		TextView positiveButton = (TextView) findViewById(R.id.positiveText);
		positiveButton.setOnClickListener(new SpinnerConfirmListener(this));
		ImageButton cancelButton = (ImageButton) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new SpinnerCancelListener(this));

		WheelView wv = (WheelView) findViewById(R.id.time_pv);
		wv.setOffset(1);
		wv.setItems(items);
		wv.setSelection(selectedIndex);
		wv.setOnWheelSelectListener(new SpinnerWheelListener(this));
	}

	OnItemSelectListener listener;

	public final void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	public interface OnItemSelectListener {
		void onItemSelected(int position, String item);
	}

}
