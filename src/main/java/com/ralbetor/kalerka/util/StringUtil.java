package com.ralbetor.kalerka.util;

public class StringUtil {

	/**
	 * null, empty and white space only are blank.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
