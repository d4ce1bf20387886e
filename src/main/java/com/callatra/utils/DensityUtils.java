/*
 * Forwards dp conversion to DensityUtil.dip2px and screen width to CommonUtil, so both follow
 * those classes' rounding and measuring.
 */
package com.callatra.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DensityUtils {

	public static int dp2px(Context context, int dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/** 屏幕宽度（像素） */
	public static float getScreenWidth(Context context) {
		return CommonUtil.getScreenWidth(context);
	}
}
