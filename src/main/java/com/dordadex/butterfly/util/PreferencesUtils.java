/*
 * Reads and writes booleans and strings in one private SharedPreferences file, looked up again
 * from the context on every call. The public constants are the key names other code shares. Writes
 * use apply, so a later get sees the value at once while the disk write happens in the background.
 */
package com.dordadex.butterfly.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，所有键值存于同一个文件
 */
public class PreferencesUtils {
	private static final String PREFERENCE_NAME = "butterfly";

	public static final String DB_VERSION = "DB_VERSION";
	public static final String APP_TOKEN = "APP_TOKEN";
	public static final String APP_MOBILE = "APP_MOBILE";
	public static final String USER_ID = "USER_ID";
	public static final String LOGIN_STATE = "LOGIN_STATE";
	public static final String WECHAT_BIND = "WECHAT_BIND";
	public static final String LAST_APP_MOBILE = "LAST_APP_MOBILE";
	public static final String VOICE_OPEN = "VOICE_OPEN";

	/**
	 * Any Context works, because the same file name returns the same shared instance within the
	 * process.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	/** 不存在时返回 null */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		// Putting a null value removes the key, after which getString falls back to its default.
		prefs(context).edit().putString(key, value).apply();
	}
}
