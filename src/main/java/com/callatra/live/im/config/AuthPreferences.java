/*
 * Writes the login account and token to a private preference file named nim_auth, one key each,
 * through static methods.
 */
package com.callatra.live.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.callatra.ProjectApp;

/**
 * 云信登录信息（账号、token），存在 SharedPreferences "nim_auth"
 */
public class AuthPreferences {

	private static final String KEY_USER_ACCOUNT = "account";
	private static final String KEY_USER_TOKEN = "token";

	public static void saveUserAccount(String account) {
		// apply writes to disk asynchronously; reads in the same process see the new value at
		// once.
		getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
	}

	public static void saveUserToken(String token) {
		getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
	}

	private static SharedPreferences getSharedPreferences() {
		return ProjectApp.instance().getSharedPreferences("nim_auth", Context.MODE_PRIVATE);
	}
}
