/*
 * Wraps the user configuration store. It holds typed read and write helpers and a clearAll method.
 * It also stores a list or a map by turning it into a JSON string under one key, and rebuilds it
 * with Gson when read. Every write goes through apply, so the value is readable at once but is
 * saved to disk in the background.
 */
package com.callatra.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户配置（登录信息、题库、解锁状态等），退出登录时由 clearAll 整体清空
 */
public class SharePreferencesUtils {
	private static final String FILE_NAME = "yaojishi_config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** 没有该项时返回 "" */
	public static String readStrConfig(String key, Context context) {
		return readStrConfig(key, context, "");
	}

	public static String readStrConfig(String key, Context context, String defValue) {
		// Reading a key that was stored as another type, such as an int, makes SharedPreferences
		// throw ClassCastException.
		return getSp(context).getString(key, defValue);
	}

	public static void writeStrConfig(String key, String value, Context context) {
		getSp(context).edit().putString(key, value).apply();
	}

	public static boolean readBooleanConfig(String key, boolean defValue, Context context) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void writeBooleanConfig(String key, boolean value, Context context) {
		getSp(context).edit().putBoolean(key, value).apply();
	}

	public static int readIntConfig(String key, Context context, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static void writeIntConfig(String key, int value, Context context) {
		getSp(context).edit().putInt(key, value).apply();
	}

	public static long readLongConfig(String key, Context context, long defValue) {
		return getSp(context).getLong(key, defValue);
	}

	public static void writeLongConfig(String key, long value, Context context) {
		getSp(context).edit().putLong(key, value).apply();
	}

	/** 清空本文件的全部配置（SettingSharePreferencesUtils 的文件不受影响） */
	public static void clearAll(Context context) {
		getSp(context).edit().clear().apply();
	}

	/** 保存一个列表（以 JSON 存储） */
	public static void saveInfo(Context context, String key, List<?> list) {
		// The whole list is serialized, so saving again under the same key replaces the earlier
		// list.
		writeStrConfig(key, new Gson().toJson(list), context);
	}

	/** 读取 saveInfo 保存的列表，没有时返回空列表 */
	public static List<Map<String, String>> getInfo(Context context, String key) {
		// When the key is absent, the stored default is empty, which Gson parses to null.
		// Malformed JSON is not caught, so Gson's exception reaches the caller.
		List<Map<String, String>> list = new Gson().fromJson(readStrConfig(key, context),
				new TypeToken<ArrayList<HashMap<String, String>>>() {}.getType());
		// Turns the null from an empty read into a new empty list, so callers never get null.
		return list == null ? new ArrayList<Map<String, String>>() : list;
	}

	public static void saveInfoMap(Context context, String key, Map<String, String> map) {
		writeStrConfig(key, new Gson().toJson(map), context);
	}

	/** 读取 saveInfoMap 保存的 Map，没有时返回空 Map */
	public static Map<String, String> getInfoMap(Context context, String key) {
		Map<String, String> map = new Gson().fromJson(readStrConfig(key, context),
				new TypeToken<HashMap<String, String>>() {}.getType());
		// Turns a null parse result into a new empty HashMap, so callers can always call methods
		// on the result.
		return map == null ? new HashMap<String, String>() : map;
	}
}
