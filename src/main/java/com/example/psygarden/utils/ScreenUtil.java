/*
 * Converts screen units: dp to pixels through DensityUtil, and pixels to sp using the display's
 * scaledDensity.
 */
package com.example.psygarden.utils;

import android.content.Context;

import com.callatra.utils.DensityUtil;

/**
 * 屏幕单位换算
 */
public class ScreenUtil {

	public static int getPxByDp(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}

	public static float pxToSp(Context context, float px) {
		// For example, 32 px at a scaledDensity of 2.0 gives 16 sp; the result is not rounded.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
