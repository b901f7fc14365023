/*
 * Helper checks that accept null, which counts as empty for strings, lists and JSON text, and as
 * not an email.
 */
package com.company.mokoo.utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks on strings, JSON text and lists.
 */
public class StringUtils {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/**
	 * 没有内容的JSON：null、""、"null"、"[]"、"{}"
	 */
	public static boolean isEmptyJson(String json) {
		if (json == null) {
			return true;
		}
		// Whitespace around the text is ignored, so " [] " also counts as empty.
		String s = json.trim();
		return s.length() == 0 || s.equals("null") || s.equals("[]")
				|| s.equals("{}");
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}
}
