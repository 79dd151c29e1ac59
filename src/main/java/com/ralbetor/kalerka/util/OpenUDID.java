/*
 * Reads the id from a private preferences file. On first use it generates a random UUID and
 * commits it at once, so every later sync in this installation loads the same value.
 */
package com.ralbetor.kalerka.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One id for this installation, generated once and kept in its own preferences.
 */
public class OpenUDID {

	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";
	private static String openUDID;

	public static void syncContext(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		openUDID = preferences.getString(PREF_KEY, null);
		if (openUDID == null) {
			openUDID = UUID.randomUUID().toString();
			preferences.edit().putString(PREF_KEY, openUDID).commit();
		}
	}
}
