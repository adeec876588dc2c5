package cn.fendedex.assistant.util;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Performs validation of Strings.
 */
public final class StringUtils {

	/**
	 * Is the String blank?
	 * 
	 * @param str
	 *            the value
	 * @return true when the string is null, whitespace or the empty string
	 */
	public static boolean isBlank(String str) {
		int strLen;
		// Null or empty is blank. Otherwise every character must pass Character.isWhitespace.
		if (str == null || (strLen = str.length()) == 0)
			return true;
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Is the String not blank?
	 * 
	 * @param str
	 *            the value
	 * @return true when the string is not null, whitespace or the empty string
	 */
	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * <p>
	 * Gets the left-most <code>len</code> characters of a String.
	 * </p>
	 * 
	 * <p>
	 * If <code>len</code> characters are not available, or the String is
	 * <code>null</code>, the String will be returned without an exception. A
	 * negative len is counted from the end of the String.
	 * </p>
	 * 
	 * <pre>
	 * StringUtils.left(null, *) = null
	 * StringUtils.left("", *) = ""
	 * StringUtils.left("abc", 0) = ""
	 * StringUtils.left("abc", 2) = "ab"
	 * StringUtils.left("abc", 4) = "abc"
	 * </pre>
	 * 
	 * @param str
	 *            the String to get the leftmost characters from, may be null
	 * @param len
	 *            the length of the required String
	 * @return the leftmost characters, <code>null</code> if null String input
	 */
	public static String left(String str, int len) {
		if (str == null) {
			return null;
		}
		// A negative len counts from the end. For example, left("abcde", -2) has len 3 and returns
		// "abc". If -len is at least the length, the result is "".
		if (len < 0) {
			len = str.length() + len;
		}

		if (len > str.length()) {
			len = str.length();
		}

		if (len <= 0) {
			return "";
		}
		if (len < 0) {
			len = 0;
		}
		return str.substring(0, len);
	}

	/**
	 * <p>
	 * Checks if String contains a search String.
	 * </p>
	 * 
	 * <p>
	 * A <code>null</code> String will return <code>false</code>.
	 * </p>
	 * 
	 * <pre>
	 * StringUtils.contains(null, *) = false
	 * StringUtils.contains(*, null) = false
	 * StringUtils.contains("", "") = true
	 * StringUtils.contains("abc", "") = true
	 * StringUtils.contains("abc", "a") = true
	 * StringUtils.contains("abc", "z") = false
	 * </pre>
	 * 
	 * @param str
	 *            the String to search in
	 * @param searchStr
	 *            the String to try find in
	 * @return true if the search String is found, false if not
	 */
	public static boolean contains(String str, String searchStr) {
		if (str == null || searchStr == null) {
			return false;
		}
		return str.indexOf(searchStr) >= 0;
	}

	/**
	 * Converts all of the characters in this String to Half Width.
	 * 
	 * @param str
	 *            the string to be converted
	 * @return a new, converted string
	 */
	public static String toHalfWidth(String str) {
		// A null str throws. U+3000 becomes a space, and U+FF01 to U+FF5E shift down by 65248. For
		// example, 'Ａ' (65313) becomes 'A' (65).
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == 12288) {
				chars[i] = 32;
			} else if (chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return (new String(chars));
	}

	/**
	 * Format the current date to string for showing
	 * 
	 * @return the date string
	 */
	public static String formatCurrentDate(String dateFormat) {
		Date curDate = new Date(System.currentTimeMillis());
		return (String) DateFormatter.formatWithMillis(dateFormat, curDate);
	}

	public static String[] split(String original, String separator) {
		// Each character in separator is its own delimiter, and empty tokens are dropped. For
		// example, split("a,,b", ",") gives ["a", "b"].
		StringTokenizer tokenizer = new StringTokenizer(original, separator);

		int num = tokenizer.countTokens();
		String[] result = new String[num];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			result[i++] = tokenizer.nextToken();
		}

		return result;
	}

	public static boolean isEmpty(String s) {
		return (s == null) || (s.length() == 0) || s.trim().length() == 0;
	}

	public static boolean isEmail(String str) {
		// The pattern is compiled on every call, and a null str throws.
		String regex = "^([\\w]+([\\w-\\.+]*[\\w-]+)?)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	// Returns false as soon as a character outside the XML character range is found, true otherwise.
	public static boolean isValidXmlText(String str) {
		boolean isValid = false;

		int len = str.length();
		for (int i = 0; i < len; i++) {
			char ch = str.charAt(i);
			// Each char is tested on its own, so surrogate halves fall outside the range. Any text
			// with characters above U+FFFF therefore returns false.
			if (!(ch == 0x9 || ch == 0xA || ch == 0xD || (ch >= 0x20 && ch <= 0xD7FF)
					|| (ch >= 0xE000 && ch <= 0xFFFD) || (ch >= 0x10000 && ch <= 0x10FFFF))) {

				return isValid;
			}
		}

		isValid = true;
		return isValid;
	}

	private static final Pattern plusPattern = Pattern.compile("\\+");

	private static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<StringBuilder>();

	private static final ThreadLocal<byte[]> bufferCache = new ThreadLocal<byte[]>();
}
