/*
 * Adds the pixel width of the activity's default display to the dp conversions inherited from
 * DensityUtil.
 */
package com.callatra.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 显示相关：dp 换算（同 DensityUtil）与窗口宽度
 */
public class DisplayUtil extends DensityUtil {

	/** 窗口宽度（像素） */
	public static int getWindowWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
