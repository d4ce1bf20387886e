/*
 * Forwards error and debug messages to the Android log.
 */
package com.callatra.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

	public static void e(String tag, String msg) {
		// A null message is logged as the text null.
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
