/*
 * Reads and writes string values in the private SharedPreferences file "sp_yodo1games". getString
 * returns null for a missing key, and putString commits synchronously before returning.
 */
package com.drateno.logger;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 键值存储
 */
public class PreferenceStore {

	public static String getString(Context context, String key) {
		return context.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences configPrefs = context.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = configPrefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
