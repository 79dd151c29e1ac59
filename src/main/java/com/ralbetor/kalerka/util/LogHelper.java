package com.ralbetor.kalerka.util;

import android.util.Log;

import com.ralbetor.kalerka.common.Consts;

public class LogHelper {

	/**
	 * Logs through android.util.Log at the level "v", "d", "i", "w" or "e", while
	 * Consts.ENABLE_LOGGING is on.
	 */
	protected static void callLogger(String level, String tag, String message) {
		if (!Consts.ENABLE_LOGGING) {
			return;
		}
		int priority = Log.INFO;
		if ("v".equals(level)) {
			priority = Log.VERBOSE;
		} else if ("d".equals(level)) {
			priority = Log.DEBUG;
		} else if ("w".equals(level)) {
			priority = Log.WARN;
		} else if ("e".equals(level)) {
			priority = Log.ERROR;
		}
		Log.println(priority, tag, message);
	}
}
