package cn.fendedex.assistant.activity.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * 选定的生日以 yyyy-MM-dd 写入生日栏
 */
final class LegacyDatePickerListener implements DatePickerDialog.OnDateSetListener {
	final ModifyProfileActivity owner;

	LegacyDatePickerListener(ModifyProfileActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		owner.pendingText = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		owner.birthdayText.setText(owner.pendingText);
	}
}
