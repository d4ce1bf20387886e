/*
 * One static helper that masks part of a phone number for display.
 */
package com.callatra.live.base;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 隐藏手机号中间四位：13812345678 → 138****5678；不足 11 位时原样返回 */
	public static String getHideMiddlePhone(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Keeps indices 0 to 2 and everything from index 7 on, so a longer input keeps its whole
		// tail.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}
}
