/*
 * Checks runtime permissions through AndroidBaseUtils and asks the user only when at least one is
 * missing.
 */
package com.callatra.utils;

import android.app.Activity;

/**
 * 运行时权限
 */
public class PermissionHelper {

	/**
	 * 已有全部权限时返回 true；否则向用户申请（结果回到 activity 的 onRequestPermissionsResult）并返回 false
	 */
	public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
		if (AndroidBaseUtils.checkPermissions(activity, permissions)) {
			return true;
		}
		activity.requestPermissions(permissions, requestCode);
		return false;
	}
}
