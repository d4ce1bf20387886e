package com.example.psygarden.utils;

import android.content.Context;

/**
 * 屏幕单位换算
 */
public class ScreenUtil {

	public static int getPxByDp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float pxToSp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}
}
