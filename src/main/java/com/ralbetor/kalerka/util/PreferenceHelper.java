/*
 * Keeps one SharedPreferences file, named after the package, in static fields. getEditor calls
 * getSharedPreferences itself, so one getEditor call sets both fields.
 */
package com.ralbetor.kalerka.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. getSharedPreferences and getEditor must run first (DataMgr.initData does
 * it). An absent value reads as -1, "" or -1f.
 */
public class PreferenceHelper {

	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;

	public static SharedPreferences getSharedPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return sharedPreferences;
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		editor = getSharedPreferences(context).edit();
		return editor;
	}

	/**
	 * The class name picks the typed getter; any name other than Integer's or Float's, String's
	 * included, reads a string.
	 */
	public static Object getFromSharedPreferences(String key, String className) {
		if (Integer.class.getName().equals(className)) {
			return sharedPreferences.getInt(key, -1);
		} else if (Float.class.getName().equals(className)) {
			return sharedPreferences.getFloat(key, -1f);
		}
		return sharedPreferences.getString(key, "");
	}

	/**
	 * Any value that is neither an Integer nor a Float is cast to String, so other types throw
	 * ClassCastException. commit writes synchronously, so a read right after sees the value.
	 */
	public static void saveToSharedPreferences(String key, Object value) {
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}
}
