/*
 * Gives the unlock-record bank number from TableUtils and an order test flag that is 0 for any
 * user.
 */
package com.callatra.utils;

import android.content.Context;

/**
 * 题库相关
 */
public class TiKuUtils {

	/** 解锁记录的题库类型，同 TableUtils.getIntTableType */
	public static int getTiKuIntType(Context context) {
		return TableUtils.getIntTableType(context);
	}

	/** 下单时的 is_test_order：应用中没有测试账号名单，订单一律为正式订单（0） */
	public static int isShopTest(String userId) {
		return 0;
	}
}
