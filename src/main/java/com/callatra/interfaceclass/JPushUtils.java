/*
 * Registers this device with JPush under the given alias through the JPush SDK.
 */
package com.callatra.interfaceclass;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：以用户的别名注册本机
 */
public class JPushUtils {

	public static void setAlias(Context context, String alias) {
		JPushInterface.setAlias(context, alias);
	}
}
