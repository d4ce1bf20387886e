/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex digits.
 */
package com.callatra.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制（请求签名、推送别名、密码）
 */
public class Md5Util {

	public static String MD5Encode(String origin) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte gives two digits, high nibble first; masking with 0xf drops sign bits,
				// so byte -1 becomes "ff".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
