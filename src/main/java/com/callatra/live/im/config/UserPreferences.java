/*
 * Static accessors over a private preference file named nim_user: a notification toggle that is
 * read with a default of true, and a teacher flag that is only written here.
 */
package com.callatra.live.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.callatra.ProjectApp;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 直播模块的用户设置：消息提醒开关（默认开）、状态栏提醒配置、是否以老师身份进入直播间
 */
public class UserPreferences {

	private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
	private static final String KEY_TEACHER_IDENTIFY = "teacher_identify";

	public static boolean getNotificationToggle() {
		return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
	}

	public static StatusBarNotificationConfig getStatusConfig() {
		// Builds a new config with the library's defaults on each call; no stored setting feeds
		// into it.
		return new StatusBarNotificationConfig();
	}

	public static void setTeacherIdentify(boolean teacher) {
		getSharedPreferences().edit().putBoolean(KEY_TEACHER_IDENTIFY, teacher).apply();
	}

	private static SharedPreferences getSharedPreferences() {
		return ProjectApp.instance().getSharedPreferences("nim_user", Context.MODE_PRIVATE);
	}
}
