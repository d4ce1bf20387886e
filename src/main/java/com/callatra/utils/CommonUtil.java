/*
 * Static helpers; the only shared state is lastClickTime, which isFastClick reads and updates for
 * all callers.
 */
package com.callatra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * 常用工具：防重复点击、屏幕尺寸、网络状态、数字格式
 */
public class CommonUtil {
	/** 两次点击的最小间隔（毫秒） */
	private static final long MIN_CLICK_DELAY_TIME = 500;
	/**
	 * Starts one interval in the past, so a first click right after boot is not counted as fast.
	 */
	private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

	/**
	 * 是否是连续的快速点击；返回 true 时调用者忽略这次点击
	 */
	public static boolean isFastClick() {
		long time = SystemClock.uptimeMillis();
		long delta = time - lastClickTime;
		// Example: a click at 1000 ms passes; one at 1300 ms is fast and leaves lastClickTime at
		// 1000, so a click at 1550 ms passes.
		if (delta >= 0 && delta < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, int dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/** 是否有可用的网络 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前网络是否是 WiFi */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 保留两位小数，结果可用 Double.parseDouble 读回 */
	public static String getNumber(double number) {
		// Locale.US fixes '.' as the decimal point, so devices that use a comma still produce
		// parsable text; for example, 3.456 gives 3.46 and 2 gives 2.00.
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
	}

	/** 百分比显示：最多一位小数，如 90、66.7 */
	public static String getNumber2(double number) {
		// Example: 66.666 gives 66.7 and 90.0 gives 90.
		return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
	}

	/** 选项字母按顺序排列：多选题按点击顺序记录，比较前两边都排序 */
	public static String sortKeys(String s) {
		char[] chars = s.toCharArray();
		// Example: "CA" becomes "AC", so two selections match regardless of click order.
		Arrays.sort(chars);
		return new String(chars);
	}

	/** 去掉 HTML 标记后的文字长度（实体算一个字） */
	public static int plainLength(String html) {
		// Tags are removed first, then each entity such as &amp; becomes one space; for example,
		// "<b>a&amp;b</b>" has length 3.
		return html.replaceAll("<[^>]*>", "").replaceAll("&#?\\w+;", " ").length();
	}
}
