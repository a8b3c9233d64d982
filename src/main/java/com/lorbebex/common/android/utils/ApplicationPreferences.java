/*
 * Names and opens the private preference file shared across the application, the same file
 * AccessCodeSettings reads and writes.
 */
package com.lorbebex.common.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationPreferences {
	public static String getApplicationPrefsName() {
		return "GlobalPreference";
	}

	public static SharedPreferences getApplicationPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(getApplicationPrefsName(), Context.MODE_PRIVATE);
		return prefs;
	}

	public static boolean setBooleanAndReturnTrueIfChanged(Context context, String key, boolean inBoolean) {
		// Writes through PreferenceFileHelper on the same file name that getApplicationPrefs
		// opens, and returns that helper's result.
		return new PreferenceFileHelper(context, getApplicationPrefsName()).setBoolean(key, inBoolean);
	}
}
