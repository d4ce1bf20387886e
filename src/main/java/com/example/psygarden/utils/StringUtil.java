/*
 * Formats circle times and numbers for display: second-based timestamps become date-time text, and
 * floats are formatted through CommonUtil.
 */
package com.example.psygarden.utils;

import com.callatra.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 圈子的时间与数字显示
 */
public class StringUtil {

	/** 服务器的时间（秒）显示为 2019-01-03 10:20 */
	public static String formatDateTime(long seconds) {
		// Multiplying a long avoids int overflow; the time zone is the device default, while
		// Locale.CHINA fixes only the format symbols.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** 最多一位小数，如 25、33.3 */
	public static String formatNumber(float number) {
		return CommonUtil.getNumber2(number);
	}
}
