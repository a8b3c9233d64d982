/*
 * Wraps one private SharedPreferences file named by the caller. Every setter commits
 * synchronously, so the value is written when the call returns. Getters fall back to the given
 * default when the key is absent.
 */
package com.lorbebex.common.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the values of one preferences file.
 */
public class PreferenceFileHelper {
	private final SharedPreferences preferences;

	public PreferenceFileHelper(Context context, String fileName) {
		preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public boolean hasKey(String key) {
		return preferences.contains(key);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public void setInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public void setLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * @return whether the stored value changed
	 */
	public boolean setBoolean(String key, boolean value) {
		// A missing key counts as a change, so the first call returns true whatever the value, and
		// after that only a flipped value returns true. For example, setting true twice returns
		// true and then false. The check must run before the write, because the old value is gone
		// afterwards.
		boolean changed = !hasKey(key) || getBoolean(key, value) != value;
		preferences.edit().putBoolean(key, value).commit();
		return changed;
	}
}
