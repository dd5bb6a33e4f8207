/*
 * Reads and writes booleans and strings through one shared instance. Each call looks up the
 * private preferences file named by Constant.PREFERENCE_NAME from the application that AppUtils
 * returns, so nothing is held between calls.
 */
package com.selbeza.reliable.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbeza.reliable.net.util.AppUtils;

/**
 * Small app settings (remember password, located city, push switch ...) in the app's preferences.
 */
public class PreferenceUtil {

	private static final PreferenceUtil preferenceUtil = new PreferenceUtil();

	public static PreferenceUtil getPreferenceUtil() {
		return preferenceUtil;
	}

	private SharedPreferences sp() {
		return AppUtils.getApplication().getSharedPreferences(Constant.PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBool(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public void putBool(String key, boolean value) {
		// commit writes synchronously, so the calling thread waits until the value is stored.
		sp().edit().putBoolean(key, value).commit();
	}

	public String getString(String key) {
		// A key that was never stored comes back as an empty string, not null.
		return sp().getString(key, "");
	}

	public void putString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}
}
