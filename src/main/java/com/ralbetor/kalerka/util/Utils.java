package com.ralbetor.kalerka.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/**
	 * A time stamp for file names, yyyyMMddHHmmss.
	 */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
