package com.lanvonia.common;

/**
 * String helpers.
 */
public class StringUtils {

	/**
	 * @return true for null, empty or whitespace-only text
	 */
	public static boolean allWhitespace(String s) {
		return null == s || s.trim().isEmpty();
	}

	/**
	 * @return the trimmed text, or null for null
	 */
	public static String trim(String s) {
		return null == s ? null : s.trim();
	}
}
