/*
 * Returns the same lowercase hex MD5 of a string as Md5Util.MD5Encode.
 */
package com.callatra.utils;

/**
 * 字符串的 MD5（小写十六进制），微信支付签名处再转大写
 */
public class MD5 {

	public static String getStringMD5(String str) {
		return Md5Util.MD5Encode(str);
	}
}
