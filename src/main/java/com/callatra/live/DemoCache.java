/*
 * Holds, in a static field, the account last passed to setAccount.
 */
package com.callatra.live;

/**
 * 直播模块的运行期缓存：当前登录的云信账号
 */
public class DemoCache {

	private static String account;

	public static void setAccount(String account) {
		DemoCache.account = account;
	}
}
