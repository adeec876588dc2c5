/*
 * Static helpers that turn the publish and edit pages' text fields into numbers, and turn a
 * multi-select field into its chosen items.
 */
package cn.fendedex.assistant.activity.product.coin;

import android.text.TextUtils;
import android.widget.EditText;

/** 读取发布金币页输入框中的数字；空或无法解析时为 0 */
final class CoinNumbers {

	private CoinNumbers() {
	}

	/**
	 * Blank, non-numeric or out-of-range text such as "12a" gives 0 instead of throwing.
	 */
	static long toLong(EditText edit) {
		try {
			return Long.parseLong(edit.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Same fallback as toLong; " 3.5 " parses to 3.5 once trimmed, and "" gives 0.
	 */
	static double toDouble(EditText edit) {
		try {
			return Double.parseDouble(edit.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 多选属性框中已选的项（以逗号分隔），没有时为 null */
	static String[] checked(EditText edit) {
		// "a,b" gives ["a","b"], and the pieces are not trimmed, so "a, b" yields " b" as the
		// second item.
		String text = edit.getText().toString().trim();
		return TextUtils.isEmpty(text) ? null : text.split(",");
	}
}
