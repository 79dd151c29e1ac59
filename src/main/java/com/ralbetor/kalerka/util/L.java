/*
 * Info-level logging shortcuts: each i overload passes level "i", a tag (DEFAULT_TAG unless one is
 * given) and the message text to callLogger from LogHelper.
 */
package com.ralbetor.kalerka.util;

public class L extends LogHelper {

	public L() {

	}

	public static String DEFAULT_TAG = "L";

	public static final Boolean ENABLED = true;

	public static void i() {

		callLogger("i", DEFAULT_TAG, "");
	}

	public static void i(String message) {

		callLogger("i", DEFAULT_TAG, message);
	}

	public static void i(int message) {

		callLogger("i", DEFAULT_TAG, String.valueOf(message));
	}

	public static void i(Object message) {

		// A null message throws NullPointerException here.
		callLogger("i", DEFAULT_TAG, message.toString());
	}

	public static void i(String tag, String message) {

		callLogger("i", tag, message);
	}
}
