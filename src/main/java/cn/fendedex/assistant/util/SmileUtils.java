package cn.fendedex.assistant.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import cn.fendedex.assistant.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat expressions: each static field ee_N holds the drawable of the face named "ee_N" (the
 * chat screen reads these fields by name). In text a face is written as its name.
 */
public final class SmileUtils {
	public static final int ee_1 = R.drawable.ee_1;
	public static final int ee_2 = R.drawable.ee_2;
	public static final int ee_3 = R.drawable.ee_3;
	public static final int ee_4 = R.drawable.ee_4;
	public static final int ee_5 = R.drawable.ee_5;
	public static final int ee_6 = R.drawable.ee_6;
	public static final int ee_7 = R.drawable.ee_7;
	public static final int ee_8 = R.drawable.ee_8;
	public static final int ee_9 = R.drawable.ee_9;
	public static final int ee_10 = R.drawable.ee_10;
	public static final int ee_11 = R.drawable.ee_11;
	public static final int ee_12 = R.drawable.ee_12;
	public static final int ee_13 = R.drawable.ee_13;
	public static final int ee_14 = R.drawable.ee_14;
	public static final int ee_15 = R.drawable.ee_15;
	public static final int ee_16 = R.drawable.ee_16;
	public static final int ee_17 = R.drawable.ee_17;
	public static final int ee_18 = R.drawable.ee_18;
	public static final int ee_19 = R.drawable.ee_19;
	public static final int ee_20 = R.drawable.ee_20;
	public static final int ee_21 = R.drawable.ee_21;
	public static final int ee_22 = R.drawable.ee_22;
	public static final int ee_23 = R.drawable.ee_23;
	public static final int ee_24 = R.drawable.ee_24;
	public static final int ee_25 = R.drawable.ee_25;
	public static final int ee_26 = R.drawable.ee_26;
	public static final int ee_27 = R.drawable.ee_27;
	public static final int ee_28 = R.drawable.ee_28;
	public static final int ee_29 = R.drawable.ee_29;
	public static final int ee_30 = R.drawable.ee_30;
	public static final int ee_31 = R.drawable.ee_31;
	public static final int ee_32 = R.drawable.ee_32;
	public static final int ee_33 = R.drawable.ee_33;
	public static final int ee_34 = R.drawable.ee_34;
	public static final int ee_35 = R.drawable.ee_35;

	private static final Pattern NAME = Pattern.compile("ee_\\d+");
	private static final Map<String, Integer> expressions = new HashMap<String, Integer>();

	static {
		for (Field field : SmileUtils.class.getFields()) {
			try {
				expressions.put(field.getName(), field.getInt(null));
			} catch (IllegalAccessException e) {
				// public static fields are always readable
			}
		}
	}

	private SmileUtils() {
	}

	/** Whether key is the name of a face. */
	public static boolean containsKey(String key) {
		return expressions.containsKey(key);
	}

	/** The text with every face name in it drawn as the face (35 by 35 pixels, as the chat input draws it). */
	public static CharSequence getSmiledText(Context context, String text) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = NAME.matcher(text);
		while (matcher.find()) {
			Integer resId = expressions.get(matcher.group());
			if (resId != null) {
				Drawable drawable = context.getResources().getDrawable(resId);
				drawable.setBounds(0, 0, 35, 35);
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
