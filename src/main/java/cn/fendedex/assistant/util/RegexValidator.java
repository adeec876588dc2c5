/*
 * Each method compiles its pattern on every call and reports whether the whole input, not just a
 * part of it, matches.
 */
package cn.fendedex.assistant.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexValidator {
	
	public static boolean matchesPrimary(String string){
		Pattern pattern = Pattern.compile("");
		Matcher matcher = pattern.matcher(string);
		return matcher.matches();
	}
	
	public static boolean matchesSecondary(String string){
		Pattern pattern = Pattern.compile("");
		Matcher matcher = pattern.matcher(string);
		return matcher.matches();
	}
}
