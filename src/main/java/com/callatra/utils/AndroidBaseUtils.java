/*
 * Reads device and app facts: SDK level, app version name and code, phone identifiers, OS release
 * and device model. Each value is kept in a static field after the first non-empty read, so later
 * calls skip the system lookup. The two phone identifiers are read only after checkPermissions
 * approves READ_PHONE_STATE. When a read is denied or comes back empty, the cache stays empty and
 * the next call tries again.
 */
package com.callatra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

/**
 * Android 基础类如设备ID，版本号等
 * 
 * 
 */

public class AndroidBaseUtils {
	/**
	 * -1 marks "not yet read" for the two int caches. The String caches use null or empty for the
	 * same purpose.
	 */
	private static int mSDKVersion = -1;
	private static int mAPPVersionCode = -1;
	private static String mAPPVersionName;
	private static String mIMEI;
	private static String mIMSI;
	private static String mOSVersion;
	private static String mDeviceName;

	/**
	 * 得到操作系统的SDK版本号
	 * 
	 * @return 操作系统的SDK版本号
	 */
	public static int getSDKVersion() {
		if (mSDKVersion == -1) {
			mSDKVersion = android.os.Build.VERSION.SDK_INT;
		}
		return mSDKVersion;
	}

	/**
	 * 得到当前安装的程序的版本名称
	 * 
	 * @param context
	 * @return 当前安装的程序的版本名称
	 * @throws PackageManager.NameNotFoundException
	 */
	public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
		// versionName may be null or empty. In that case nothing sticks in the cache, and
		// PackageManager is queried again on every call.
		if (TextUtils.isEmpty(mAPPVersionName)) {
			PackageManager packageManager = context.getPackageManager();
			// If the package lookup fails, NameNotFoundException propagates to the caller and the
			// cache is left untouched.
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			mAPPVersionName = packInfo.versionName;
		}
		return mAPPVersionName;
	}

	/**
	 * 得到当前安装的程序的版本号
	 * 
	 * @param context
	 * @return 当前安装的程序的版本号
	 * @throws PackageManager.NameNotFoundException
	 */
	public static int getAPPVersionCode(Context context) throws PackageManager.NameNotFoundException {
		if (mAPPVersionCode == -1) {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			mAPPVersionCode = packInfo.versionCode;
		}
		return mAPPVersionCode;
	}

	/**
	 * 得到设备的IMEI 国际移动设备身份码的缩写
	 * 
	 * @return 设备的IMEI
	 */
	public static String getIMEI(Context context) {
		String permission = "android.permission.READ_PHONE_STATE";
		// Storing "" when permission is missing still counts as empty. So every call repeats the
		// permission check, and a permission granted later is picked up on the next call.
		if (TextUtils.isEmpty(mIMEI)) {
			// 首先判断是否具有android.permission.READ_PHONE_STATE权限
			boolean hasPhoneStatePermission = checkPermissions(context,new String[]{permission});
			if (hasPhoneStatePermission) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				mIMEI = telephonyManager.getDeviceId();
			} else {
				mIMEI = "";
			}
		}
		return mIMEI;
	}
	/**
	 * 检查是否具相关权限
	 * @param context
	 * @return
	 */
	public static boolean checkPermissions(Context context,@NonNull String[] permissions) {
		// Below Android 6.0 (M) permissions are granted at install time, so this returns true; a
		// null or empty array also returns true. Otherwise every listed permission must be
		// granted, and the first one that is not returns false at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null || permissions.length == 0) {
			return true;
		}
		for (String permission : permissions) {
			if (context.checkCallingOrSelfPermission(permission)
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 得到SIM卡序列号
	 * 
	 * @param context
	 * @return SIM卡序列号
	 */
	public static String getIMSI(Context context) {
		if (TextUtils.isEmpty(mIMSI)) {
			if (!checkPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
				// Returns "" without caching, so the permission is checked again on the next call.
				return "";
			}
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			mIMSI = telephonyManager.getSimSerialNumber();
		}
		return mIMSI;
	}

	/**
	 * 得到操作系统的版本号
	 * 
	 * @return 操作系统的版本号
	 */
	public static String getOSVersion() {
		if (TextUtils.isEmpty(mOSVersion)) {
			mOSVersion = android.os.Build.VERSION.RELEASE;
		}
		return mOSVersion;
	}

	/**
	 * 得到设备的型号
	 * 
	 * @return 设备型号
	 */
	public static String getDeviceName() {
		if (TextUtils.isEmpty(mDeviceName)) {
			mDeviceName = android.os.Build.MODEL;
		}
		return mDeviceName;
	}

	/**
	 * 关闭输入法
	 *
	 *
	 */
	public static void hideSoftInputFromWindow(Context context) {
		// context must be an Activity, or the cast throws ClassCastException. When no view has
		// focus there is no window token to pass, so the method does nothing.
		if (((Activity) context).getWindow().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}
}
