/*
 * Reads and writes long values in the settings store. Each call fetches the store from the
 * context, and writes use apply, so they are saved to disk in the background.
 */
package com.callatra.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 与用户无关的设置，单独存放，SharePreferencesUtils.clearAll 不会清除
 */
public class SettingSharePreferencesUtils {
	private static final String FILE_NAME = "yaojishi_setting";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static long readLongConfig(String key, Context context, long defValue) {
		return getSp(context).getLong(key, defValue);
	}

	public static void writeLongConfig(String key, long value, Context context) {
		// apply updates memory at once and saves to disk later. A read made right after this call
		// already sees the new value.
		getSp(context).edit().putLong(key, value).apply();
	}
}
