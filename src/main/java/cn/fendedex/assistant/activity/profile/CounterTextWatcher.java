/*
 * Rewrites the feedback counter after every edit as the current length over 140; for example, 12
 * characters show 12/140. It limits nothing itself, and the two other callbacks are empty.
 */
package cn.fendedex.assistant.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 反馈内容字数 n/140
 */
final class CounterTextWatcher implements TextWatcher {
	final FeedbackActivity owner;

	CounterTextWatcher(FeedbackActivity owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.counterText.setText(s.length() + "/140");
	}
}
