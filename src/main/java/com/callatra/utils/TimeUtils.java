/*
 * Reads the clock in milliseconds and formats a millisecond time as a year-month-day date.
 */
package com.callatra.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

	/** 当前时间（毫秒） */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/** 毫秒时间转为日期，如 2019-01-03 */
	public static String getData(long time) {
		// The date is taken in the device's default time zone; the locale only fixes digit and
		// symbol style.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
